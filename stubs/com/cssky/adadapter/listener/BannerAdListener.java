// Stand-in for the banner listener of the cssky ad adapter SDK (which no registry here serves),
// the type of AdManager.showBannerAd's listener.
package com.cssky.adadapter.listener;

import com.cssky.adadapter.model.AdEcpmInfo;

public interface BannerAdListener {

    void onAdLoadError(int errorCode, String errorMsg);

    void onAdShow(AdEcpmInfo adEcpmInfo, String transId);
}
