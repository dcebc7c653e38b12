// Stand-in for com.moge.webutil.WebAdConfig (the moge web ad SDK, which no registry here serves):
// the settings handed to WebAdSDK.init, made with its Builder.
package com.moge.webutil;

public class WebAdConfig {

    private final int type;
    private final String companyId;

    private WebAdConfig(Builder builder) {
        type = builder.type;
        companyId = builder.companyId;
    }

    public static class Builder {
        private int type;
        private String companyId;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public WebAdConfig build() {
            return new WebAdConfig(this);
        }
    }
}
