// Stand-in for com.cssky.adadapter.model.AdEcpmInfo (the cssky ad adapter SDK, which no registry
// here serves): what an ad reports about itself. Here it is built from the placement id and the
// platform that the app configured; no network takes part, so there is no bid and the eCPM is 0.
package com.cssky.adadapter.model;

import java.util.UUID;

public class AdEcpmInfo {

    private final String adType;
    private final String placementId;
    private final String networkName;
    private final String requestId = UUID.randomUUID().toString();
    private final String showId = UUID.randomUUID().toString();
    private final String adUniqueId = UUID.randomUUID().toString();

    public AdEcpmInfo(String adType, String placementId, String networkName) {
        this.adType = adType;
        this.placementId = placementId;
        this.networkName = networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getNetworkId() {
        return networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getGroupId() {
        return 0;
    }

    public int getAbFlag() {
        return 0;
    }

    public int getLoadPriority() {
        return 1;
    }

    public int getPlayPriority() {
        return 1;
    }

    public double getEcpm() {
        return 0.0;
    }

    public String getCurrency() {
        return "CNY";
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdType() {
        return adType;
    }

    public String getNetworkAdType() {
        return adType;
    }

    public String getScene() {
        return "";
    }

    /** 1 cpc, 2 cpm. */
    public int getBidType() {
        return 2;
    }

    public int getAdSourceIndex() {
        return 0;
    }

    public String getChannelObject() {
        return "";
    }

    public String getShowId() {
        return showId;
    }

    public String getAdUniqueId() {
        return adUniqueId;
    }
}
