/*
 * Shows the user's recent chat records as a paged list and uses reward ads to add intimacy to an
 * AI chat. Pages of ten come from ChatRecordViewModel into ChatRecordAdapter: refresh and resume
 * restart at page one, and load-more moves pageNo forward until a short page arrives. A valid
 * reward calls aiIntimacyAdd, and that result reloads page one and opens AginUnlockDialog, which
 * can add intimacy again. A main-thread Handler shows TimerDialog sixty seconds after resume
 * unless a refresh or item tap resets it. The timer and the feedback listener exist only between
 * onResume and onPause.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.LastMessageData
import com.pelvivio.islettale.data.model.remote.chat.LastRecordData
import com.pelvivio.islettale.databinding.ActivityChatRecordBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.adapter.ChatRecordAdapter
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.TimerDialog
import com.pelvivio.islettale.ui.fragment.IntimacyRankingFragment
import com.pelvivio.islettale.viewmodel.ChatRecordViewModel

/**
 * Ties ActivityChatRecordBinding to ChatRecordViewModel through the two overrides below, which
 * supply binding and viewModel to BaseActivity.
 */
class ChatRecordActivity : BaseActivity<ActivityChatRecordBinding, ChatRecordViewModel>(){
    private val tag = "ChatRecordActivity"
    /**
     * Page index sent to lastMessagePage. It starts at 1, and refresh, resume and each intimacy
     * result set it back to 1. Only the load-more listener raises it. The page observer reads it
     * to choose between replacing and appending rows.
     */
    private var pageNo = 1
    /**
     * A returned page with fewer records than this marks the end of the data. For example, 7
     * records sets the footer to no-more-data and makes the load-more listener return without a
     * request.
     */
    private val pageSize = 10
    private lateinit var chatRecordAdapter: ChatRecordAdapter
    /**
     * Holds only the most recent page the observer received, not the whole list. So the load-more
     * check measures the size of the last page.
     */
    var lastRecordData: LastRecordData? = null
    /**
     * Uses the main looper, so the timer Runnable shows the dialog on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so that stopDialogTimer can remove exactly the callback that was posted. It is not
     * cleared after removal, so removing it a second time is harmless.
     */
    private var dialogTimerRunnable: Runnable? = null
    /**
     * Fetched from App on first use and passed to every ad state delegate in this screen.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }

    companion object {
        /**
         * In seconds. startDialogTimer multiplies it by 1000, so 60 gives a delay of 60000 ms.
         */
        private const val DIALOG_TIMER_SECONDS = 60 * 1
        /**
         * Extra top gap in dp, added together with the status bar inset on the top view.
         */
        private const val CHAT_RECORD_TOP_GAP_DP = 10
    }
    override fun getViewBinding(): ActivityChatRecordBinding {
        return ActivityChatRecordBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatRecordViewModel> {
        return ChatRecordViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // Page one replaces the adapter data and redraws every row. Later pages append and notify
        // only the new range. localSize is read before addData, so the range starts at the old
        // end: 10 existing rows plus 10 new ones notify positions 10 to 19.
        viewModel.lastMessagePageResult.observe(this) {
            lastRecordData = it
            // A page shorter than pageSize turns on no-more-data. A full page leaves load-more
            // enabled.
            binding.classicsFooter.setNoMoreData(it.records.size < pageSize)
            val localSize = chatRecordAdapter.dataBean?.size
            if (pageNo == 1) {
                chatRecordAdapter.setData(it.records.toMutableList())
                chatRecordAdapter.notifyDataSetChanged()
            } else {
                chatRecordAdapter.addData(it.records)
                chatRecordAdapter.notifyItemRangeInserted(localSize ?: 0, it.records.size)
            }
        }
        //用户反馈
        viewModel.submitUserFeedbackResult.observe(this){
            // Only a true result shows a toast; false shows nothing.
            if (it) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        // After intimacy is added, reload from the first page so the list shows the new value, then
        // offer another unlock for the same amount.
        viewModel.aiIntimacyAddResult.observe(this){
            pageNo = 1
            viewModel.lastMessagePage(pageNo, pageSize)
            //再次解锁弹窗
            showAginUnlockDialog(it.intimacyAdd.toString())
        }
    }

    override fun initData() {
        super.initData()
        // The adapter is created in this method, and initClick registers its item listener on
        // chatRecordAdapter. That relies on this method running first, because reading the
        // lateinit field earlier would throw.
        setupWindowInsetsForTopBar()
        applyStatusBarTopInset(binding.topView, CHAT_RECORD_TOP_GAP_DP)
        // 初始化适配器
        chatRecordAdapter = ChatRecordAdapter(this)
        var layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = chatRecordAdapter
        binding.recyclerView.layoutManager = layoutManager

        // Only the page-view event is reported here. The list itself is loaded in onResume, so it
        // reloads on every return to this screen.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CHAT_SHOW.value,
            "other",
            "userInto",
            "聊天页",
            "聊天页展示",
            "",
            "",
            "首页",
            ""
        )
    }

    override fun initClick() {
        super.initClick()
        // Reports the back click and then finishes. onDestroy reports its own close event as well,
        // so a back press logs both events.
        binding.back.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CHAT_BACK.value,
                "other",
                "userClick",
                "聊天页",
                "返回按钮点击",
                "",
                "",
                "首页",
                ""
            )
            finish()
        }
        //意见反馈按钮点击
        binding.btnFeedback.setOnClickListener{
            // Opens the shared feedback dialog. Its show, close and submit callbacks reach
            // feedbackListener only while this screen is resumed.
            FeedbackManage.showFeedbackDialog(this)
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RECORD_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "场景列表",
                BehaviorTrigger.AI_RECORD_FEEDBACK_BTN_CLICK.desc,
                BehaviorTrigger.AI_RECORD_FEEDBACK_BTN_CLICK.desc,
                "",
                "首页",
                ""
            )
        }
        //刷新
        binding.refreshLayout.setOnRefreshListener { index ->
            pageNo = 1
            // A refresh restarts both the list and the sixty-second timer. finishRefresh runs at
            // once, so the spinner stops before the page arrives, and the observer fills the list
            // later.
            viewModel.lastMessagePage(pageNo, pageSize)
            resetDialogTimer()
            index.finishRefresh()
        }
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener { index ->
            index.finishLoadMore()
            // A page shorter than pageSize was the last one.
            if ((lastRecordData?.records?.size ?: 0) < pageSize) return@setOnLoadMoreListener
            // pageNo goes up only when a request is actually sent. For example, if page 2 came
            // back full, the next request is for page 3.
            pageNo++
            viewModel.lastMessagePage(pageNo, pageSize)
        }
        //列表item点击事件
        chatRecordAdapter.setOnItemClickListener(object : ChatRecordAdapter.OnItemClickListener {

            // Passes the record's aid as a string extra. Kotlin's toString on a null value gives
            // the text "null", so a null dataBean still starts the chat screen.
            override fun onItemClick(view: View?, position: Int, dataBean: LastMessageData?) {
                var intent = Intent(this@ChatRecordActivity, MainChatActivity::class.java)
                intent.putExtra("aiAdConfigId",dataBean?.aid.toString())
                startActivity(intent)

                resetDialogTimer()//点击聊天时，重置定时弹窗弹出时间

                //埋点
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RECORD_CHAT_ITEM_CLICK.value,
                    "other",
                    "userClick",
                    "场景列表",
                    BehaviorTrigger.AI_RECORD_CHAT_ITEM_CLICK.desc,
                    BehaviorTrigger.AI_RECORD_CHAT_ITEM_CLICK.desc,
                    "",
                    "首页",
                    ""
                )
            }

            // Plays a reward ad for the tapped record, with a new ad group id for each tap. The
            // delegate's hasReward lambda requests aiIntimacyAdd for this record's aid. The result
            // observer then reloads page one and opens AginUnlockDialog.
            override fun lookAds(dataBean: LastMessageData?) {
                var groupId = AdIdGenerator.generateIdForAdGroupId()
                AdShowManager.showRewardAd(
                    this@ChatRecordActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_CHAT_RECORD_INTIMACY_UP.value,
                        groupId,
                        isPreAd = false,
                        rewardType = 0,
                        dialog = loadingDialog,
                        hasReward = {
                            viewModel.aiIntimacyAdd(dataBean?.aid.toString(), "reward_video")
                        }
                    ) {
                        var isComplete = false

                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                            if (isRewardValid) {
                                // The flag is set only for a valid reward; an invalid one leaves
                                // it false.
                                isComplete = true
                            }
                        }

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                        }
                    },
                    isVip = false
                )
                //埋点
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RECORD_ADD_INTIMAY_CLICK.value,
                    "other",
                    "userClick",
                    "场景列表",
                    BehaviorTrigger.AI_RECORD_ADD_INTIMAY_CLICK.desc,
                    BehaviorTrigger.AI_RECORD_ADD_INTIMAY_CLICK.desc,
                    "",
                    "首页",
                    ""
                )
            }
        })


    }

    /**
     * The feedback listener and the timer are active between onResume and onPause. Resuming also
     * reloads from the first page, so returning from a chat refreshes the list.
     */
    override fun onResume() {
        super.onResume()
        FeedbackManage.addFeedbackListener(feedbackListener)
        pageNo = 1
        viewModel.lastMessagePage(pageNo, pageSize)
        // startDialogTimer first cancels any pending task, so repeated resumes never stack two
        // timers.
        startDialogTimer()
    }

    /**
     * 反馈弹窗交互监听器（聊天记录页专用）
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        // Only reports that the dialog was shown.
        override fun show() {
            // 展示上报
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RECORD_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "聊天记录",
                "聊天记录反馈弹窗展示",
                "聊天记录反馈弹窗展示",
                "",
                "首页",
                ""
            )
        }
        // Closing the feedback dialog shows an interstitial and passes App.isVIP() to the ad
        // manager. The close event is reported after the interstitial is requested.
        override fun close() {
            // 插屏广告
            AdShowManager.showIntersAd(
                this@ChatRecordActivity,
                object : com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate(
                    adsViewModel,
                    com.pelvivio.islettale.ad.AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    false,
                    0,
                    null,
                    true
                ) {},
                App.isVIP()
            )
            // 关闭上报
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RECORD_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "聊天记录",
                "聊天记录反馈弹窗关闭",
                "聊天记录反馈弹窗关闭",
                "",
                "首页",
                ""
            )
        }
        // Null fields from the dialog become empty strings before the submit call. The submit
        // event is reported immediately, before submitUserFeedbackResult arrives, whatever that
        // result turns out to be.
        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // 点击提交上报
            viewModel.submitUserFeedback(
                peopleStr ?: "",
                sceneStr ?: "",
                halloffameStr ?: ""
            )
            // 提交成功上报
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RECORD_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "聊天记录",
                "聊天记录反馈弹窗提交成功",
                "聊天记录反馈弹窗提交成功",
                "",
                "首页",
                ""
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume, so no timer dialog and no feedback callback reaches a paused screen.
        FeedbackManage.removeFeedbackListener(feedbackListener)
        stopDialogTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer again. Because stopDialogTimer only removes a callback, calling it when
        // nothing is pending does nothing.
        stopDialogTimer()
        // A close event is recorded on every destruction, including the one that follows the back
        // button's own event.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RECORD_BACK_BTN_CLICK.value,
            "other",
            "userClose",
            "聊天记录",
            BehaviorTrigger.AI_RECORD_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_RECORD_BACK_BTN_CLICK.desc,
            "",
            "首页",
            ""
        )
    }

    /**
     * 启动定时器
     */
    private fun startDialogTimer() {
        // Any pending task is removed first, so at most one timer is ever posted.
        stopDialogTimer()
        dialogTimerRunnable = Runnable {
            showTimerDialog() // 显示弹窗
        }
        // The timer fires once. The dialog's close path calls startDialogTimer to schedule the
        // next one, but the reward path and the empty-list path do not, so the timer stays off
        // after those.
        handler.postDelayed(dialogTimerRunnable!!, DIALOG_TIMER_SECONDS.toLong() * 1000)
    }

    /**
     * 取消定时器
     */
    private fun stopDialogTimer() {
        // Does nothing if no timer has been started yet.
        dialogTimerRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * 重置定时器
     */
    fun resetDialogTimer() {
        // startDialogTimer already stops the old task itself, so this gives the same result as
        // calling startDialogTimer alone.
        stopDialogTimer() // 先移除旧的定时器
        startDialogTimer() // 重新启动定时器
    }

    /**
     * 定时弹窗提示
     */
    fun showTimerDialog() {
        // One ad group id per dialog, reused if lookAds is tapped more than once in the same
        // dialog.
        val curAid =  AdIdGenerator.generateIdForAdGroupId()
        var timerDialog = TimerDialog(this@ChatRecordActivity)
        //如果聊天记录有一个可选，否则走插屏广告
        chatRecordAdapter.dataBean?.let { records ->
            if (records.size > 0) {
                timerDialog.tipListener = object : TimerDialog.TipListener {
                    override fun lookAds() {
                        AdShowManager.showRewardAd(
                            this@ChatRecordActivity,
                            object : RewardAdStateDelegate(
                                adsViewModel,
                                AdTrigger.AI_CHAT_RECORD_TIMER_REWARD_DIALOG.value,
                                curAid,
                                isPreAd = false,
                                rewardType = 0,
                                dialog = loadingDialog,
                            ) {
                                // Becomes true only on a valid reward. onAdClose checks it, so the
                                // dialog is dismissed and intimacy is added only after a completed
                                // ad.
                                var isComplete = false

                                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                                    super.onAdClose(adEcpmInfo, transId)
                                    if (isComplete) {
                                        timerDialog.dismiss()
                                        // Always targets the record at position 0 of the current
                                        // list, not one the user chose. The result then flows
                                        // through the aiIntimacyAdd observer like any other
                                        // intimacy result.
                                        viewModel.aiIntimacyAdd(
                                            chatRecordAdapter.dataBean?.get(0)?.aid.toString(),
                                            "reward_video"
                                        )
                                    }
                                }

                                override fun onReward(
                                    adEcpmInfo: AdEcpmInfo?,
                                    transId: String?,
                                    isRewardValid: Boolean,
                                    rewardType: Int,
                                    extraInfo: Bundle?
                                ) {
                                    super.onReward(
                                        adEcpmInfo,
                                        transId,
                                        isRewardValid,
                                        rewardType,
                                        extraInfo
                                    )
                                    if (isRewardValid) {
                                        isComplete = true
                                    }
                                }
                            },
                            isVip = false
                        )

                        //点击新增亲密度上报
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_RECORD_TIMER_DIALOG_LOOK_ADS_CLICK.value,
                            "other",
                            "userClick",
                            "定时弹窗",
                            "聊天记录定时弹窗看视频加速按钮点击",
                            "聊天记录定时弹窗看视频加速按钮点击",
                            "",
                            "聊天记录",
                            ""
                        )
                    }

                    override fun close() {
                        // Closing the dialog shows an interstitial with the dialog-close trigger,
                        // reports the close, and then re-arms the timer. This is the only
                        // TimerDialog path that restarts it.
                        AdShowManager.showIntersAd(
                            this@ChatRecordActivity,
                            object : IntersAdStateDelegate(
                                adsViewModel,
                                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                                false,
                                0,
                                null,
                                true
                            ) {},
                            App.isVIP()
                        )
                        //关闭弹窗上报行为埋点
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_RECORD_TIMER_DIALOG_CLOSE.value,
                            "other",
                            "userClose",
                            "定时弹窗",
                            "聊天记录定时弹框弹窗关闭",
                            "聊天记录定时弹框弹窗关闭",
                            "",
                            "聊天记录",
                            ""
                        )
                        // 弹窗关闭，重新启动定时器
                        startDialogTimer()
                    }

                    // 广告展位展示回调
                    override fun showNativeAdView(nativeAdView: FrameLayout?) {
                        // 加载原生广告
                        AdShowManager.showNativeAd(
                            this@ChatRecordActivity,
                            nativeAdView!!,
                            object : NativeAdStateDelegate(adsViewModel,
                                AdTrigger.AI_TIMER_DIALOG_NATIVE.value) {},
                            App.isVIP())
                    }
                }
                // Shown first, then reported. The empty-list branch below reports no event.
                timerDialog.show()

                //弹窗展示上报行为埋点
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RECORD_TIMER_DIALOG_SHOW.value,
                    "other",
                    "userInto",
                    "定时弹窗",
                    "聊天记录定时弹框弹窗展示",
                    "聊天记录定时弹框弹窗展示",
                    "",
                    "聊天记录",
                    ""
                )
            } else {
                // With no records there is nothing to add intimacy to, so an interstitial with its
                // own trigger takes the dialog's place. No new timer is started here.
                AdShowManager.showIntersAd(
                    this,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_CHAT_RECORD_TIMER_DIALOG.value,
                        false,
                        0,
                        null,
                        true
                    ) {},
                    App.isVIP()
                )

            }
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            inputMethodManager.hideSoftInputFromWindow(
                it.windowToken, 0
            )
        }
    }


    /**
     * 再次解锁
     */
    fun showAginUnlockDialog(num: String) {
        // num is the intimacy amount just added, taken from the aiIntimacyAdd result. One ad group
        // id is shared by every tap within this dialog.
        val curAid =  AdIdGenerator.generateIdForAdGroupId()
        var dialog = AginUnlockDialog(this, num)
        dialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun lookAds() {
                //点击再次解锁按钮行为埋点
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.value,
                    "other",
                    "userClick",
                    "聊天记录",
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    "",
                    "启动页",
                    ""
                )
                // hasReward is empty here, so the intimacy request is made only from onAdClose
                // after a valid reward. That request triggers the aiIntimacyAdd observer again,
                // which opens another AginUnlockDialog, so unlocks can repeat one after another.
                AdShowManager.showRewardAd(
                    this@ChatRecordActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_AGAIN_LOOK.value,
                        curAid,
                        isPreAd = false,
                        rewardType = 0,
                        dialog = loadingDialog,
                        hasReward = {}
                    ) {
                        var isComplete = false
                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                            if (isRewardValid) {
                                isComplete = true
                            }
                        }

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                            // The target aid comes from IntimacyRankingFragment.aiId, falling back
                            // to MainActivity.aiId, not from the record list. One of the two must
                            // be set; if both are null, the !! throws.
                            if (isComplete) {
                                //再次解锁增加亲密度
                                viewModel.aiIntimacyAdd(
                                    IntimacyRankingFragment.aiId?:MainActivity.aiId!!,
                                    "reward_video"
                                )
                            }
                        }
                    },
                    isVip = false
                )
            }

            override fun close() {
                // Shows an interstitial and reports the close. Unlike TimerDialog, closing this
                // dialog does not touch the timer.
                AdShowManager.showIntersAd(this@ChatRecordActivity, object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        false,
                        0,
                        null,
                        true
                    ) {}, App.isVIP())

                //点击关闭按钮行为埋点
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "聊天记录",
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            // 广告展位展示回调
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // 加载原生广告
                AdShowManager.showNativeAd(
                    this@ChatRecordActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_INTIMACY_UP_DIALOG_NATIVE.value
                    ) {}, App.isVIP())
            }
        }
        // Shown first, then the show event is reported.
        dialog.show()

        //再次解锁弹窗展示上报
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_SHOW.value,
            "other",
            "userInto",
            "聊天记录",
            BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_RECORD_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            "",
            "启动页",
            ""
        )
    }

}
