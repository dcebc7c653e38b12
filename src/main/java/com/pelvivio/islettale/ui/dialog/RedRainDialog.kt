/*
 * Runs a full-screen red-envelope rain mini game. It opens on an unlock panel, and the start
 * button only sends onStartRequest, so the host must call showRedRain to switch to the game panel
 * and start RedRainGameView. The game view's callbacks update the combo and countdown labels. When
 * the round finishes, the combo is matched against comboRules to open either the claim-or-double
 * tip or the no-reward tip. While a round runs, a process lifecycle observer pauses and resumes
 * the game, and dismiss tears down the observer, the game and both tip dialogs before calling
 * close on the listener.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.remote.activity.RedRainComboRuleData
import com.pelvivio.islettale.ui.widget.RedRainGameView

/**
 * 红包雨小游戏弹窗。
 */
class RedRainDialog(
    context: Context,
    private var durationSeconds: Int = DEFAULT_DURATION,
    private val comboRules: List<RedRainComboRuleData> = emptyList()
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Host callbacks, where only close and btnClick have no default. onStartRequest and
     * onWatchAdForDouble hand control to the host, which answers through showRedRain,
     * setRewardLocked or showNotHighValueTip.
     */
    interface TipListener {
        fun close()
        fun btnClick()
        fun onStartRequest() {}
        fun onClaim(comboCount: Int) {}
        fun onWatchAdForDouble(comboCount: Int) {}
        fun onFinish(comboCount: Int, rewardCoin: Int)  {}
    }

    companion object {
        const val DEFAULT_DURATION = 30
        private const val TITLE_FINISH = "红包雨结束"
        private const val BTN_CLAIM = "收下奖励"
        private const val BTN_DOUBLE = "看视频立即翻倍"
    }

    var tipListener: TipListener? = null

    /**
     * Added in showRedRain and removed in dismiss. onStop pauses and onStart resumes the game when
     * the whole app moves to the background and back, while the other overrides only call the
     * defaults.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            gameView.resumeGame()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            gameView.pauseGame()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    }

    private lateinit var unlockLl: View
    private lateinit var redRainLl: View
    private lateinit var redRainNum: TextView
    private lateinit var redRainTimeNum: TextView
    private lateinit var gameView: RedRainGameView

    /**
     * Stops showRedRain from starting twice, and tells show whether a finished or running round
     * must be reset.
     */
    private var hasStarted = false
    private var finishTipDialog: GlobalTipDialog? = null
    private var noRewardTipDialog: RedRainTipDialog? = null
    var comboCount: Int = 0
        private set
    var rewardCoin: Int = 0
        private set
    /**
     * Set on the first double tap so repeated taps send only one onWatchAdForDouble. It is cleared
     * by setRewardLocked(false) and whenever a new finish tip opens.
     */
    private var adDoubleRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_rain)
        FontManager.applyFontByTag(window?.getDecorView())

        init()
    }

    /**
     * Binds the lateinit views that showRedRain, show's reset and dismiss rely on, so onCreate
     * must have run before they are called.
     */
    private fun init() {
        unlockLl = findViewById(R.id.unlock_ll)
        redRainLl = findViewById(R.id.red_rain_ll)
        redRainNum = findViewById(R.id.redRainNum)
        redRainTimeNum = findViewById(R.id.redRainTimeNum)
        gameView = findViewById(R.id.redRainGameView)

        redRainNum.text = "x0"
        redRainTimeNum.text = durationSeconds.toString()

        gameView.setDurationSeconds(durationSeconds)

        gameView.setOnScoreChanged { combo, _ ->
            redRainNum.text = "x$combo"
        }
        gameView.setOnTimeChanged { currentTime ->
            redRainTimeNum.text = currentTime.toString()
        }
        gameView.setOnFinish { combo ->
            onGameFinish(combo)
        }

        unlockLl.visibility = View.VISIBLE
        redRainLl.visibility = View.GONE

        findViewById<ImageView>(R.id.iv_red_rain_back).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.openRedRian).setOnClickListener {
            tipListener?.onStartRequest()
        }
    }

    /**
     * Passing false also clears adDoubleRequested, so the double button can send
     * onWatchAdForDouble again.
     */
    fun setRewardLocked(locked: Boolean) {
        if (!locked) {
            adDoubleRequested = false
        }
        finishTipDialog?.setLocked(locked)
    }

    /**
     * Unlocks first, which clears the double-request flag, before the finish tip shows its notice.
     */
    fun showNotHighValueTip() {
        setRewardLocked(false)
        finishTipDialog?.showNotHighValueTip()
    }

    /**
     * A positive server value replaces the duration for this round and later resets. A value of 0
     * or below keeps the current one.
     */
    fun showRedRain(serverDurationSec: Int = 0) {
        if (hasStarted) return
        hasStarted = true
        if (serverDurationSec > 0) {
            durationSeconds = serverDurationSec
            gameView.setDurationSeconds(serverDurationSec)
            redRainTimeNum.text = serverDurationSec.toString()
        }
        unlockLl.visibility = View.GONE
        redRainLl.visibility = View.VISIBLE
        gameView.start()

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    /**
     * super.show runs first, so onCreate has bound the views before a previously started round is
     * reset to the unlock panel. On a first show hasStarted is false and nothing is reset.
     */
    override fun show() {
        super.show()
        if (hasStarted) {
            hasStarted = false
            gameView.reset()
            redRainNum.text = "x0"
            redRainTimeNum.text = durationSeconds.toString()
            unlockLl.visibility = View.VISIBLE
            redRainLl.visibility = View.GONE
        }
    }

    /**
     * The finish tip loses its listener before it is dismissed, and both references are nulled
     * first, so neither tip is dismissed twice.
     */
    override fun dismiss() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        gameView.stop()
        finishTipDialog?.let {
            finishTipDialog = null
            it.setTipListener(null)
            if (it.isShowing) it.dismiss()
        }
        noRewardTipDialog?.let {
            noRewardTipDialog = null
            if (it.isShowing) it.dismiss()
        }
        super.dismiss()
        tipListener?.close()
    }

    /**
     * onFinish always fires before a tip opens. When no rule matches, rewardCoin becomes 0 and the
     * no-reward tip is shown.
     */
    private fun onGameFinish(combo: Int) {
        comboCount = combo
        val diamandGift = matchRewardCoin(combo)
        if (diamandGift == null) {
            rewardCoin = 0
            tipListener?.onFinish(combo, rewardCoin)
            showNoRewardTipDialog()
            return
        }
        rewardCoin = diamandGift
        tipListener?.onFinish(combo, rewardCoin)
        showFinishTipDialog()
    }

    /**
     * The first rule in list order wins, with min and max both inclusive, and a max of 0 or less
     * means no upper bound. For example, with rules [0..9 → 10] and [10..0 → 50], combo 9 gives 10
     * and combo 25 gives 50. An empty list, or a combo below every min, gives null.
     */
    private fun matchRewardCoin(combo: Int): Int? {
        if (comboRules.isEmpty()) return null
        val rule = comboRules.firstOrNull { r ->
            val max = if (r.max <= 0) Int.MAX_VALUE else r.max
            combo >= r.min && combo <= max
        }
        return rule?.rewardCoin
    }

    /**
     * Skipped if the game dialog is no longer showing or a tip is already up. Closing this tip
     * dismisses the whole game dialog.
     */
    private fun showNoRewardTipDialog() {
        if (!isShowing) return
        if (noRewardTipDialog?.isShowing == true) return
        val dialog = RedRainTipDialog(context)
        dialog.onClose = {
            noRewardTipDialog = null
            dismiss()
        }
        noRewardTipDialog = dialog
        dialog.show()
    }

    /**
     * Uses the same guards as the no-reward tip, and resets the double flag for this new tip.
     */
    private fun showFinishTipDialog() {
        if (!isShowing) return
        if (finishTipDialog?.isShowing == true) return
        adDoubleRequested = false
        val dialog = GlobalTipDialog(
            context,
            TITLE_FINISH,
            BTN_CLAIM,
            BTN_DOUBLE,
            rewardCoin
        )
        dialog.setTipListener(object : GlobalTipDialog.TipListener {
            override fun close() {
                finishTipDialog = null
                dismiss()
            }

            // Claiming closes only the tip and leaves this dialog open, so the host acts after
            // onClaim.
            override fun leftBtnClick() {
                closeTipDialog()
                tipListener?.onClaim(comboCount)
            }

            // Locks the tip and records the request before calling the host. Later taps return
            // early until setRewardLocked(false) clears the flag.
            override fun rightBtnClick(groupId: String) {
                if (adDoubleRequested) return
                adDoubleRequested = true
                dialog.setLocked(true)
                tipListener?.onWatchAdForDouble(comboCount)
            }

            // The ad is shown only when context is a ContextWrapper whose base context is an
            // Activity and a container is supplied. Otherwise nothing happens.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                val activity = (context as? ContextWrapper)?.baseContext as? Activity ?: return
                nativeAdView ?: return
                AdShowManager.showNativeAd(
                    activity,
                    nativeAdView,
                    object : NativeAdStateDelegate(
                        App.getAdsViewModel(),
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    App.isVIP()
                )
            }
        })
        finishTipDialog = dialog
        dialog.show()
    }

    private fun closeTipDialog() {
        finishTipDialog?.let {
            finishTipDialog = null
            it.setTipListener(null)
            if (it.isShowing) it.dismiss()
        }
    }
}
