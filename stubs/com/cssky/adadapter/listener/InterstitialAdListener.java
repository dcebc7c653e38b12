// Stand-in for the interstitial listener of the cssky ad adapter SDK (which no registry here
// serves), the type of AdManager.showInterstitialAd's listener.
package com.cssky.adadapter.listener;

import com.cssky.adadapter.model.AdEcpmInfo;

public interface InterstitialAdListener {

    void onAdLoadError(int errorCode, String errorMsg);

    void onAdShow(AdEcpmInfo adEcpmInfo, String transId);

    void onAdClose(AdEcpmInfo adEcpmInfo, String transId);
}
