/*
 * Shows an unlock dialog with a watch-ad option and a pay-coin option, and passes each choice to a
 * TipListener. The ad button sends adGroupId, which is fixed for each dialog instance, to lookAds.
 * The caller then reports each finished ad through lookAdsAdd, or restores progress with
 * setAdProgress. The flags and the listener must be set before onCreate, because init reads them
 * only once.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import kotlin.ranges.coerceAtLeast

/**
 * 通用解锁弹窗，支持观看广告和支付心动币两种方式。
 */
class GlobalUnlockDialog(
    context: Context,
    var mTitle: String,
    var mContent: String,
    var adCount: Int = 1,
    var coinCount: Int = 1
) : Dialog(context, R.style.FullScreenDialog) {

    var lookAds: TextView? = null
    var payCoin: TextView? = null
    var title: TextView? = null
    var content: TextView? = null
    var close: ImageView? = null
    var nativeAdView: FrameLayout? = null

    /**
     * Count of ads watched so far; it is the left number in the ad label and is compared with
     * adCount.
     */
    private var adNum: Int = 0

    var showLookAds: Boolean = true
    var showPayCoin: Boolean = true
    /**
     * Generated once at construction, so lookAds and completeLookAds calls from this dialog all
     * carry the same id.
     */
    val adGroupId = AdIdGenerator.generateIdForAdGroupId()

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_global_unlock)
        FontManager.applyFontByTag(window?.decorView)

        lookAds = findViewById(R.id.lookAds)
        payCoin = findViewById(R.id.payCoin)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        close = findViewById(R.id.close)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {
        title?.text = mTitle
        content?.text = mContent
        lookAds?.text = "观看视频${adNum}/$adCount"
        payCoin?.text = "$coinCount 心动币"

        // Visibility is applied only here, so changing showLookAds or showPayCoin after the dialog
        // is created has no effect.
        lookAds?.visibility = if (showLookAds) View.VISIBLE else View.GONE
        payCoin?.visibility = if (showPayCoin) View.VISIBLE else View.GONE

        lookAds?.setOnClickListener { _ ->
            tipListener?.lookAds(adGroupId)
        }
        payCoin?.setOnClickListener { _ ->
            tipListener?.payCoin()
        }
        close?.setOnClickListener { _ ->
            dismiss()
        }

        /** 传入需要显示的nativeAdView */
        tipListener?.showNativeAdView(nativeAdView)
    }

    /**
     * Counts one more watched ad. For example, with adCount 2 the first call shows 1/2; the second
     * call shows 2/2, calls completeLookAds and dismisses.
     */
    fun lookAdsAdd() {
        adNum++
        lookAds?.text = "观看视频${adNum}/$adCount"
        //如果全部广告看完
        if (adNum >= adCount) {
            tipListener?.completeLookAds(adGroupId)
            dismiss()
        }
    }

    /**
     * Sets progress without triggering completion. A negative completed value becomes 0, and a
     * required value of 0 or less keeps the current adCount, so (3, 0) with adCount 5 shows 3/5.
     */
    fun setAdProgress(completed: Int, required: Int) {
        adNum = completed.coerceAtLeast(0)
        if (required > 0) {
            adCount = required
        }
        lookAds?.text = "观看视频${adNum}/$adCount"
    }

    override fun dismiss() {
        // Calls the platform dismiss only while the decor view is attached, and logs rather than
        // rethrows an IllegalArgumentException; the listener's close still runs either way.
        if (window != null && window?.decorView != null && window?.decorView?.isAttachedToWindow == true) {
            try {
                super.dismiss()
            } catch (e: IllegalArgumentException) {
                LogUtil.e("GlobalUnlockDialog", "dismiss ignored: ${e.message}")
            }
        }

        tipListener?.close()
    }

    interface TipListener {
        /** 观看视频 */
        fun lookAds(groupId : String)
        /** 观看视频满足数量 */
        fun completeLookAds(groupId : String)
        /** 支付心动比 */
        fun payCoin()
        /** 关闭弹窗 */
        fun close()
        /** 传入需要显示的nativeAdView */
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
