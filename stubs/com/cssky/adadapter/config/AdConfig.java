// Stand-in for com.cssky.adadapter.config.AdConfig (the cssky ad adapter SDK, which no registry
// here serves): the platform and placement ids handed to AdManager.init.
package com.cssky.adadapter.config;

public class AdConfig {

    private final AdPlatformType platformType;
    private final PlacementID placementID;

    public AdConfig(AdPlatformType platformType, PlacementID placementID) {
        this.platformType = platformType;
        this.placementID = placementID;
    }

    public PlacementID getPlacementID() {
        return placementID;
    }
}
