package com.pelvivio.islettale.common.utils

/**
 * 广告打点标记
 */
object TagUtil {

    private const val TAG = "TagUtil"

    /**
     * 记录一次广告点击（激励视频看完）
     */
    fun trackAdClick(adTrigger: String?, adId: String?) {
        LogUtil.d(TAG, "ad click: trigger=$adTrigger, adId=$adId")
    }
}
