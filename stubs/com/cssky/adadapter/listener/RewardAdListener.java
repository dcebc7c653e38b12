// Stand-in for the reward-video listener of the cssky ad adapter SDK (which no registry here
// serves), the type of AdManager.showRewardAd's listener. transId names one showing of an ad.
package com.cssky.adadapter.listener;

import android.os.Bundle;

import com.cssky.adadapter.model.AdEcpmInfo;

public interface RewardAdListener {

    void onAdLoadError(int errorCode, String errorMsg);

    void onAdShow(AdEcpmInfo adEcpmInfo, String transId);

    void onVideoError(AdEcpmInfo adEcpmInfo, String transId);

    void onReward(AdEcpmInfo adEcpmInfo, String transId, boolean isRewardValid, int rewardType,
            Bundle extraInfo);

    void onAdClose(AdEcpmInfo adEcpmInfo, String transId);
}
