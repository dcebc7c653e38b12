/*
 * Shows an unlock dialog with a title, text and circular avatar, offering two paths: watching
 * rewarded videos or paying coins. onCreate binds the views, and init fills them and wires clicks
 * to tipListener. The native ad slot is offered only to a listener set before the dialog is first
 * shown. Video progress is kept in adNum against adCount. The host reports each finished video
 * through lookAdsAdd or restores progress with setAdProgress. Reaching the target reports
 * completeLookAds with this dialog's adGroupId and closes it.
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
import com.pelvivio.islettale.common.utils.GlideUtil

class MomentInviteDialog(
    context: Context,
    var mTitle: String,
    var mContent: String,
    var adCount: Int = 1,
    var coinCount: Int = 1,
    var type: Int = 1,
    var avatarUrl: String? = null,
) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * Count of videos watched so far; it starts at 0 and is shown as adNum/adCount, e.g. "观看视频
     * 1/3".
     */
    private var adNum = 0

    var lookAds: TextView? = null
    var payCoin: TextView? = null
    var title: TextView? = null
    var content: TextView? = null
    var close: ImageView? = null
    var roleHeadImg: ImageView? = null
    var nativeAdView: FrameLayout? = null
    var showLookAds: Boolean = true
    var showPayCoin: Boolean = true
    /** 动态生成的看广告组 ID */
    val adGroupId: String = AdIdGenerator.generateIdForAdGroupId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_moment_invite)
        FontManager.applyFontByTag(window?.decorView)


        lookAds = findViewById(R.id.lookAds)
        payCoin = findViewById(R.id.payCoin)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        close = findViewById(R.id.close)
        roleHeadImg = findViewById(R.id.roleHeadImg)
        nativeAdView = findViewById(R.id.nativeAdView)

        // Must follow the findViewById calls because init reads the bound views.
        init()
    }

    private fun init() {
        title?.text = mTitle
        content?.text = mContent

        // 加载圆形头像
        roleHeadImg?.let { GlideUtil.loadCircleImage(context, avatarUrl, it) }

        updateLookAdsText()
        lookAds?.apply {
            // The flags read here take effect only if set before onCreate; later changes go
            // through setUnlockInfo.
            visibility = if (showLookAds) View.VISIBLE else View.GONE
            setOnClickListener {
                // 播激励视频时传入 adGroupId
                tipListener?.lookAds(adGroupId)
            }
        }
        payCoin?.apply {
            text = "$coinCount 心动币"
            visibility = if (showPayCoin) View.VISIBLE else View.GONE
            setOnClickListener {
                tipListener?.payCoin()
            }
        }
        close?.setOnClickListener {
            dismiss()
        }

        // 交由监听方展示原生广告
        tipListener?.showNativeAdView(nativeAdView)
    }

    private fun updateLookAdsText() {
        lookAds?.text = "观看视频 $adNum/$adCount"
    }

    /**
     * 激励视频播放完成回调
     * 每次调用 adNum + 1，当 adNum >= adCount 时触发 completeLookAds 并关闭弹窗
     */
    fun lookAdsAdd() {
        // With adCount 0 or less, progress never advances and completion is never reported. With
        // adCount 2, the first call shows 1/2 and the second shows 2/2, reports completion and
        // dismisses.
        if (adCount > 0) {
            adNum += 1
            updateLookAdsText()
            if (adNum >= adCount) {
                tipListener?.completeLookAds(adGroupId)
                dismiss()
            }
        }
    }

    /**
     * Updates the views in place once they exist; before onCreate the view references are null, so
     * only the fields are stored for init to use.
     */
    fun setUnlockInfo(adCount: Int, coinCount: Int, showLookAds: Boolean, showPayCoin: Boolean) {
        this.adCount = adCount
        this.coinCount = coinCount
        this.showLookAds = showLookAds
        this.showPayCoin = showPayCoin
        updateLookAdsText()
        lookAds?.visibility = if (showLookAds) View.VISIBLE else View.GONE
        payCoin?.apply {
            text = "$coinCount 心动币"
            visibility = if (showPayCoin) View.VISIBLE else View.GONE
        }
    }

    fun setAdProgress(completed: Int, required: Int) {
        // Negative progress is clamped to 0, and a required count of 0 or less keeps the current
        // adCount. Progress is not compared with adCount here, so completion waits for the next
        // lookAdsAdd.
        adNum = completed.coerceAtLeast(0)
        if (required > 0) adCount = required
        updateLookAdsText()
    }

    override fun dismiss() {
        super.dismiss()
        // Fires on every dismiss, including the one after completion, so the listener sees
        // completeLookAds followed by close.
        tipListener?.close()
    }

    interface TipListener {
        fun showNativeAdView(nativeAdView: FrameLayout?)
        /** @param groupId 动态生成的看广告组 ID */
        fun lookAds(groupId: String)
        /** @param groupId 完成看广告的组 ID */
        fun completeLookAds(groupId: String)
        fun payCoin()

        fun close()
    }

    var tipListener: TipListener? = null
}
