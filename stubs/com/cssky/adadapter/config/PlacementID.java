// Stand-in for com.cssky.adadapter.config.PlacementID (the cssky ad adapter SDK, which no registry
// here serves): the app id, app key and the placement ids of each kind of ad that the app
// configures.
package com.cssky.adadapter.config;

public class PlacementID {

    private final String appId;
    private final String appKey;
    private final String rewardId;
    private final String interstitialId;
    private final String feedId;
    private final String bannerId;
    private final String splashId;
    private final String csjSplashId;

    public PlacementID(String appId, String appKey, String rewardId, String interstitialId,
            String feedId, String bannerId, String splashId, String csjSplashId) {
        this.appId = appId;
        this.appKey = appKey;
        this.rewardId = rewardId;
        this.interstitialId = interstitialId;
        this.feedId = feedId;
        this.bannerId = bannerId;
        this.splashId = splashId;
        this.csjSplashId = csjSplashId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getSplashId() {
        return splashId;
    }
}
