// Stand-in for the splash listener of the cssky ad adapter SDK (which no registry here serves),
// the type of AdManager.showSplashAd's listener.
package com.cssky.adadapter.listener;

import com.cssky.adadapter.model.AdEcpmInfo;

public interface SplashAdListener {

    void onLoadSuccess(AdEcpmInfo adEcpmInfo);

    void onLoadFail(String errMsg);

    void onShowSuccess(AdEcpmInfo adEcpmInfo);

    void onShowFail(String errMsg);

    void onAdClick(AdEcpmInfo adEcpmInfo);

    void onAdClose(int closeType, AdEcpmInfo adEcpmInfo);
}
