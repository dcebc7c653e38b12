// Stand-in for com.cssky.adadapter.AdManager (the cssky ad adapter SDK, which no registry here
// serves). No ad network is reached and nothing is drawn: init succeeds, and each ad shown
// "loads" at once and runs its listener's callbacks in order, each as its own turn of the main
// looper. A reward ad shows, grants its reward and closes; an interstitial shows and closes; a
// splash loads, shows and closes; a banner or feed ad shows. Before init an ad fails to load.
package com.cssky.adadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.cssky.adadapter.config.AdConfig;
import com.cssky.adadapter.config.AdPlatformType;
import com.cssky.adadapter.config.PlacementID;
import com.cssky.adadapter.listener.AdSdkInitCallback;
import com.cssky.adadapter.listener.BannerAdListener;
import com.cssky.adadapter.listener.FeedAdListener;
import com.cssky.adadapter.listener.InterstitialAdListener;
import com.cssky.adadapter.listener.RewardAdListener;
import com.cssky.adadapter.listener.SplashAdListener;
import com.cssky.adadapter.model.AdEcpmInfo;

import java.util.UUID;

public final class AdManager {

    private static final int ERROR_NOT_INITIALISED = -1;
    private static final String NOT_INITIALISED = "ad sdk is not initialised";

    private static AdPlatformType platformType;
    private static PlacementID placementID;

    private AdManager() {
    }

    public static void init(Context context, AdPlatformType platform, AdConfig config,
            AdSdkInitCallback callback) {
        platformType = platform;
        placementID = config.getPlacementID();
        post(callback::onAdInitSuccess);
    }

    /** Ads load when they are shown, so there is nothing to fetch ahead. */
    public static void loadRewardAd(Activity activity) {
    }

    /** Ads load when they are shown, so there is nothing to fetch ahead. */
    public static void loadInterstitialAd(Activity activity) {
    }

    public static void showRewardAd(Activity activity, RewardAdListener listener) {
        if (placementID == null) {
            post(() -> listener.onAdLoadError(ERROR_NOT_INITIALISED, NOT_INITIALISED));
            return;
        }
        AdEcpmInfo info = info("reward", placementID.getRewardId());
        String transId = UUID.randomUUID().toString();
        post(() -> listener.onAdShow(info, transId));
        post(() -> listener.onReward(info, transId, true, 0, new Bundle()));
        post(() -> listener.onAdClose(info, transId));
    }

    public static void showInterstitialAd(Activity activity, InterstitialAdListener listener) {
        if (placementID == null) {
            post(() -> listener.onAdLoadError(ERROR_NOT_INITIALISED, NOT_INITIALISED));
            return;
        }
        AdEcpmInfo info = info("interstitial", placementID.getInterstitialId());
        String transId = UUID.randomUUID().toString();
        post(() -> listener.onAdShow(info, transId));
        post(() -> listener.onAdClose(info, transId));
    }

    public static void showBannerAd(Activity activity, ViewGroup container, BannerAdListener listener) {
        if (placementID == null) {
            post(() -> listener.onAdLoadError(ERROR_NOT_INITIALISED, NOT_INITIALISED));
            return;
        }
        AdEcpmInfo info = info("banner", placementID.getBannerId());
        String transId = UUID.randomUUID().toString();
        post(() -> listener.onAdShow(info, transId));
    }

    public static void showFeedAd(Activity activity, ViewGroup container, FeedAdListener listener) {
        if (placementID == null) {
            post(() -> listener.onAdLoadError(ERROR_NOT_INITIALISED, NOT_INITIALISED));
            return;
        }
        AdEcpmInfo info = info("native", placementID.getFeedId());
        String transId = UUID.randomUUID().toString();
        post(() -> listener.onAdShow(info, transId));
    }

    /** closeType 0: the ad ran to its end. */
    public static void showSplashAd(Activity activity, ViewGroup container, int height,
            SplashAdListener listener) {
        if (placementID == null) {
            post(() -> listener.onLoadFail(NOT_INITIALISED));
            return;
        }
        AdEcpmInfo info = info("splash", placementID.getSplashId());
        post(() -> listener.onLoadSuccess(info));
        post(() -> listener.onShowSuccess(info));
        post(() -> listener.onAdClose(0, info));
    }

    /** A null id that the app configured reads as empty. */
    private static AdEcpmInfo info(String adType, String placementId) {
        return new AdEcpmInfo(adType, placementId == null ? "" : placementId, platformType.name());
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
