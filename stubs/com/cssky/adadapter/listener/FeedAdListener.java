// Stand-in for the feed (native template) listener of the cssky ad adapter SDK (which no registry
// here serves), the type of AdManager.showFeedAd's listener.
package com.cssky.adadapter.listener;

import com.cssky.adadapter.model.AdEcpmInfo;

public interface FeedAdListener {

    void onAdLoadError(int errorCode, String errorMsg);

    void onAdShow(AdEcpmInfo adEcpmInfo, String transId);
}
