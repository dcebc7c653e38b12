// Stand-in for com.cssky.adadapter.config.AdPlatformType (the cssky ad adapter SDK, which no
// registry here serves): the ad network platform that the app picks at init.
package com.cssky.adadapter.config;

public enum AdPlatformType {
    TAKU
}
