/*
 * Hosts the app's five-tab main screen and coordinates the dialogs, tasks, ads and navigation
 * layered on top of it. initData selects the home tab, installs the back, inset and drag handlers,
 * then fires view-model requests whose LiveData results are handled in initObserver. Startup
 * dialogs form one chain driven by tryShowNextChainDialog: check-in, new-user gift, next-day gift
 * and new-task dialogs show one at a time in that order. Each waits until the slots before it are
 * decided, and a 10 second timeout covers slots that never report. Intent extras pick a tab or
 * open a chat, and each extra is removed once handled so a request runs only once.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.IntersTimer
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.common.utils.VersionUtil
import com.pelvivio.islettale.common.utils.mainHandler
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivityMainBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.dialog.CheckInDialog
import com.pelvivio.islettale.ui.dialog.NewTaskAttentionDialog
import com.pelvivio.islettale.ui.dialog.NewTaskDialog
import com.pelvivio.islettale.ui.dialog.NextDayGiftDialog
import com.pelvivio.islettale.ui.dialog.UpdataDialog
import com.pelvivio.islettale.ui.dialog.home.FirstUnlockDialog
import com.pelvivio.islettale.ui.dialog.home.HomeFlickerDialog
import com.pelvivio.islettale.ui.dialog.home.HomeMaskLayerDialog
import com.pelvivio.islettale.ui.dialog.home.HomeSceneIntoDialog
import com.pelvivio.islettale.ui.fragment.harem.HaremFragment
import com.pelvivio.islettale.ui.fragment.home.HomeFragment
import com.pelvivio.islettale.ui.fragment.message.MessageFragment
import com.pelvivio.islettale.ui.fragment.mine.MineFragment
import com.pelvivio.islettale.ui.fragment.role.CreateFragment
import com.pelvivio.islettale.viewmodel.MainViewModel
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.Calendar
import kotlin.math.abs
import kotlin.system.exitProcess

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {

    private val TAG = "MainActivity"
    private val exitInterval = 2000L // 2秒内的双击间隔
    private var backPressedTime = 0L
    var x: Float =0f
    var x1 : Float=0f
    var y: Float=0f
    var y1 : Float=0f
    private var isHome =true
    /**
     * Intent extra keys read by handleExternalNavigation: each boolean key switches a tab, and
     * EXTRA_OPEN_CHAT_AI_ID carries the id passed on to the chat screen.
     */
    companion object {
        const val EXTRA_GO_TO_HAREM = "extra_go_to_harem"
        const val EXTRA_GO_TO_HOME = "extra_go_to_home"
        //需要跳转首页 排行那个tab
        const val EXTRA_GO_TO_HOME_POPULARITY = "extra_go_to_home_popularity"
        //需要跳转首页 多场景那个tab
        const val EXTRA_GO_TO_HOME_MULTI_SCENE = "extra_go_to_home_multi_scene"
        const val EXTRA_GO_TO_SQUARE = "extra_go_to_square"
        /**
         * Request codes matched in onActivityResult so task state is refreshed after the evaluate
         * and publish screens return.
         */
        private const val REQUEST_CODE_NEW_TASK_EVALUATE = 1002
        private const val REQUEST_CODE_NEW_TASK_PUBLISH = 1003
        const val EXTRA_OPEN_CHAT_AI_ID = "extra_open_chat_ai_id"

        var isGoRank =false
        /**
         * 行为列表获取AI id
         * */
        var aiId: String? = null
    }

    /**
     * Generated once per activity instance and passed to the reward ad delegates started from this
     * screen.
     */
    private val adGroupId = AdIdGenerator.generateIdForAdGroupId()
    /**
     * Resolved lazily from the application, so this screen works with the app-wide ads view model.
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }
    override fun getViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)


    /**
     * Every observer is bound to this activity's lifecycle. Several of them call
     * tryShowNextChainDialog, because the startup chain advances only when a result decides a slot
     * or a dialog closes.
     */
    override fun initObserver() {
        super.initObserver()

        viewModel.apply {
            submitUserFeedbackResult.observe(this@MainActivity) {
                if (it) {
                    ToastUtil.showMessage("反馈成功")
                }
            }
            uploadImagesResult.observe(this@MainActivity) { urls ->
                if (!urls.isNullOrEmpty()) {
                    // Cleared to null before submitting because LiveData redelivers its last value
                    // to a re-attached observer, which would submit the same screenshots twice;
                    // the null then fails the emptiness check above.
                    viewModel.uploadImagesResult.value = null
                    submitFollowOfficial(urls)
                }
            }
            // A successful submission closes the attention dialog and reloads task state, which
            // then updates the new-task dialog through taskStateResult.
            submitTaskResult.observe(this@MainActivity)  {
                LogUtil.d(TAG, "submitTaskResult: $it")
                dismissLoadingDialog()
                ToastUtil.showMessage("提交成功")
                newTaskAttentionDialog?.dismiss()
                newTaskAttentionDialog = null
                viewModel.taskState()

            }
            // If the popup request for the chained new-task dialog failed, the dispatch flag is
            // cleared here; otherwise isChainDialogShowing would stay true and block the rest of
            // the chain.
            errorState.observe(this@MainActivity) {
                dismissLoadingDialog()
                if (newTaskDispatching) {
                    newTaskDispatching = false
                    tryShowNextChainDialog()
                }
            }
            apiException.observe(this@MainActivity){
                dismissLoadingDialog()
            }
            versionUpdateResult.observe(this@MainActivity) {
                LogUtil.d(TAG, "versionUpdateResult: $it")
                // Not cancelable until the user taps update, so back presses and outside taps
                // cannot dismiss a pending update.
                var updataDialog = UpdataDialog(this@MainActivity, it.updateMsg)
                updataDialog.setCancelable(false)
                updataDialog.updataClickListener = object : UpdataDialog.UpdataClickListener {
                    override fun onClick() {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.updateUrl)))
                        updataDialog.setCancelable(true)
                        // Dismisses only once the installed build has caught up. For example,
                        // latest 12 against installed 11 leaves the dialog up after the browser
                        // opens, while latest 11 against installed 11 closes it.
                        if (it.latestVersionCode.toInt() <= VersionUtil.getVersionCode()) {
                            updataDialog.dismiss()
                        }
                    }

                    // Cancel reports the close and finishes on a forced update.
                    override fun onClose() {
                        MainUpdataClickListener(it, this@MainActivity, updataDialog).onClose()
                    }
                }
                updataDialog.show()
            }
            referralConfigResult.observe(this@MainActivity) {
                AppDataManager.setReferralAppConfigData(it)
            }
            // Acts only for the automatic startup path armed in initData. The flag is consumed, so
            // later results, such as those triggered again by taskStateResult, never queue the
            // dialog a second time.
            initializeTasksResult.observe(this@MainActivity) {
                if (pendingAutoShowNewTaskDialog) {
                    pendingAutoShowNewTaskDialog = false
                    if (!it.allTasksCompleted) {
                        newTaskPending = true
                        tryShowNextChainDialog()
                    }
                }
            }
            // Each result builds a fresh NewTaskDialog, both for the chained dispatch and for a
            // tap on the floating button. Clearing newTaskDispatching just before show hands the
            // blocking role from the flag to the visible dialog, and the dismiss listener resumes
            // the chain.
            popupOpenedResult.observe(this@MainActivity) {
                newTaskDialog = NewTaskDialog(this@MainActivity, it).apply {
                    setOnDismissListener {
                        tryShowNextChainDialog()
                    }
                    // close does nothing and keeps the not-shown events; sure goes to newTaskButtonEvent.
                    tipListener = MainNewTaskTipListener(this@MainActivity, this@apply)
                    newTaskDispatching = false
                    show()
                }
                // canShowNewTaskDialogToday compares against this timestamp, so any showing,
                // manual or automatic, suppresses the automatic one for the rest of that calendar
                // day.
                SpUtil.putLong(this@MainActivity, "key_new_task_dialog_show_time", System.currentTimeMillis())
            }
            // Only updates a next-day dialog that is visible. It is claimable when the
            // NEW_USER_DAY2_GIFT entry has status CLAIMABLE; a missing entry counts as not
            // claimable and leaves the countdown untouched.
            activityEntriesResult.observe(this@MainActivity) { entryMap ->
                val gift = entryMap["NEW_USER_DAY2_GIFT"]
                nextDayGiftDialog?.takeIf { it.isShowing }?.let { dialog ->
                    dialog.updateClaimable(gift?.status == "CLAIMABLE")
                    gift?.todayRemainingSeconds?.let { dialog.updateRemainingSeconds(it.toInt()) }
                }
            }
            day2BenefitClaimResult.observe(this@MainActivity) {
                // canClaim false after a claim is treated as success. True or null falls through
                // to showing the server's fulfillment message when it is non-blank. Either way the
                // entries are reloaded, so an open dialog reflects the new state.
                if (it.canClaim == false) {
                    ToastUtil.showMessage("领取成功")
                    nextDayGiftDialog?.takeIf { dialog -> dialog.isShowing }?.dismiss()
                } else {
                    it.fulfillmentMessage?.takeIf { msg -> msg.isNotBlank() }?.let { msg ->   ToastUtil.showMessage(msg) }
                }
                viewModel.activityEntries()
            }
            adCompletionResult.observe(this@MainActivity) {
                newTaskDialog?.takeIf { dialog -> dialog.isShowing }?.updateTaskState(it)
            }
            // Codes not listed get no toast, but task state is refreshed after every claim result.
            claimTaskResult.observe(this@MainActivity) {
                when (it.taskCode) {
                    "WATCH_AD" -> {
                        ToastUtil.showMessage("奖励领取成功")
                    }

                    "FOLLOW_OFFICIAL" -> {
                        ToastUtil.showMessage("奖励领取成功")
                    }
                    "RECOMMEND_COMMENT" -> {
                        ToastUtil.showMessage("奖励领取成功")
                    }

                    "ORIGINAL_NOTE" -> {
                        ToastUtil.showMessage("奖励已下放，如有疑问可联系客服")
                    }
                }
                viewModel.taskState()
            }
            // Refreshes the visible dialog and then requests task initialization again;
            // initializeTasksResult ignores that reply unless the automatic startup flag is still
            // armed.
            taskStateResult.observe(this@MainActivity) {
                newTaskDialog?.takeIf { dialog -> dialog.isShowing }?.updateTaskState(it)
                viewModel.initializeTasks()
            }
            // The arrival of check-in info decides the first chain slot. The dialog is queued when
            // today can be checked in or a make-up day index above zero exists.
            checkInInfoResult.observe(this@MainActivity) {
                checkInSlotDecided = true
                if (it.canCheckinToday || it.makeupDayIndex > 0) {
                    checkInPending = true
                }
                tryShowNextChainDialog()
            }
        }
    }

    /**
     * Order matters here: selectTab inside setupBottomNavigation adds the home fragment first, so
     * the posted external navigation can still switch away from it afterwards.
     */
    override fun initData() {
        super.initData()

        // 设置返回键监听
        setupBackPressedCallback()
        // 设置状态栏安全区域
        setupWindowInsetsForTopBar()

        //可以开启计时器
        App.canStartIntersTimer = true


        // 设置底部导航点击监听
        setupBottomNavigation()
        // Runs after the home tab is selected so external navigation overrides the default tab;
        // posted, since the home tab's views exist only once the activity has started.
        setupNewTaskDrag()
        binding.root.post { handleExternalNavigation() }


        // The return value says whether the startup gift path was taken. In that case the gift
        // slot is decided later by the callback, and showChainGiftDialog queues the new-task
        // dialog once the gift is shown.
        val startupGiftShown = NewUserGiftManage.checkFirstEnterGift(this) { isNewUser ->
            giftSlotDecided = true
            if (isNewUser) {
                giftPending = true
                tryShowNextChainDialog()
            }
        }
        // With no gift path the slot is decided at once. The new-task dialog is armed for
        // automatic display only if it has not been shown today, and the actual queueing waits for
        // initializeTasksResult.
        if (!startupGiftShown) {
            giftSlotDecided = true
            if (canShowNewTaskDialogToday()) {
                pendingAutoShowNewTaskDialog = true
            }
        }
        //设置计时器
        IntersTimer.start()
        //预加载广告
        preLoadAd()

        // A missing ad id in the system info falls back to 0 for the version check.
        val id = AppDataManager.systemInfoData?.ad?.id?.toInt() ?: 0
        viewModel.versionUpdate(VersionUtil.getVersionCode().toString(),VersionUtil.getVersionName()?:"",id,"android")
        viewModel.referralConfig()
        viewModel.initializeTasks()
        viewModel.checkInInfo()
    }



    /**
     * References to the chain dialogs; isChainDialogShowing reads them so that only one is on
     * screen at a time.
     */
    private var newTaskDialog: NewTaskDialog? = null
    private var newTaskAttentionDialog: NewTaskAttentionDialog? = null
    private var nextDayGiftDialog: NextDayGiftDialog? = null
    private var checkInDialog: CheckInDialog? = null
    // 链式弹窗状态
    private var checkInPending = false
    private var checkInSlotDecided = false
    private var giftPending = false
    private var giftSlotDecided = false
    private var newTaskPending = false
    /**
     * True from the chained popupOpened request until its result or an error arrives, so the chain
     * treats the network round trip like a showing dialog.
     */
    private var newTaskDispatching = false
    private var nextDayPending = false
    private var nextDaySlotDecided = false
    /**
     * Guards against stacking timeouts, so only one timeout is posted at a time.
     */
    private var chainTimeoutScheduled = false
    private val chainSlotTimeoutMs = 10000L
    /**
     * Uses the main looper, so the timeout runs on the UI thread like every other change to these
     * flags.
     */
    private val chainTimeoutHandler = Handler(Looper.getMainLooper())
    private var pendingAutoShowNewTaskDialog = false
    /**
     * Already uploaded screenshot URLs from the attention dialog, kept until the upload of new
     * local images returns and submitFollowOfficial merges them.
     */
    private var attentionRemoteUrls: List<String> = emptyList()

    /**
     * Routes a tap on task row code 0 to 3 by its status. Claimable tasks are claimed, claimed
     * tasks only show a toast, and every other listed status reopens the task's action. Unknown
     * statuses do nothing.
     */
    fun newTaskButtonEvent(code: Int, taskStatus: String, newTaskDialog: NewTaskDialog) {
        when (taskStatus) {
            "NOT_STARTED" -> unStartStatusEvent(code, newTaskDialog)
            "IN_PROGRESS" -> unStartStatusEvent(code, newTaskDialog)
            "PENDING_REVIEW" -> {
                //审批中继续完成任务 添加点击事件
                unStartStatusEvent(code,newTaskDialog)
            }
            "PENDING_CLAIM" -> toReceiveStatusEvent(code)
            "CLAIMED" -> completStatusEvent(code)
            "PENDING_REWARD_CONFIG" -> {
                //待配置奖励也需要点击事件
                unStartStatusEvent(code, newTaskDialog)
            }
            "REJECTED" -> {
                unStartStatusEvent(code, newTaskDialog)

            }
        }
    }


    /**
     * 待开始 去完成
     */
    private fun unStartStatusEvent(code: Int, newTaskDialog: NewTaskDialog) {
        // Codes match the task codes used in toReceiveStatusEvent: 0 WATCH_AD, 1 FOLLOW_OFFICIAL,
        // 2 RECOMMEND_COMMENT, 3 ORIGINAL_NOTE. Evidence from the latest submission is passed
        // along, so a pending or rejected task opens with its earlier screenshots.
        when (code) {
            0 -> {
                //广告
                showRewardAds(newTaskDialog)
            }
            1 -> {
                //关注
                showNewTaskAttentionDialog(
                    getTaskEvidenceUrls(newTaskDialog, "FOLLOW_OFFICIAL"),
                    getTaskEvidencePreviewUrls(newTaskDialog, "FOLLOW_OFFICIAL")
                )
            }
            2 -> {
                //去评论
                val intent = Intent(this, NewTaskEvaluateActivity::class.java).putStringArrayListExtra(
                    "extra_evidence_images",
                    ArrayList(getTaskEvidenceUrls(newTaskDialog, "RECOMMEND_COMMENT"))
                ).putStringArrayListExtra(
                    "extra_evidence_preview_images",
                    ArrayList(getTaskEvidencePreviewUrls(newTaskDialog, "RECOMMEND_COMMENT"))
                )
                // The result comes back in onActivityResult, which refreshes task state on
                // RESULT_OK.
                startActivityForResult(intent, REQUEST_CODE_NEW_TASK_EVALUATE)


            }
            3 -> {
                //写文章
                val intent = Intent(this, NewTaskPublishActivity::class.java).putStringArrayListExtra(
                    "extra_evidence_images",
                    ArrayList(getTaskEvidenceUrls(newTaskDialog, "ORIGINAL_NOTE"))
                ).putStringArrayListExtra(
                    "extra_evidence_preview_images",
                    ArrayList(getTaskEvidencePreviewUrls(newTaskDialog, "ORIGINAL_NOTE"))
                ).putExtra(
                    "extra_rejection_reason",
                    getTaskRejectionReason(newTaskDialog, "ORIGINAL_NOTE")
                )
                startActivityForResult(intent, REQUEST_CODE_NEW_TASK_PUBLISH)

            }
        }
    }

    /**
     * Takes the first task with the given code in the dialog's state. A missing task list, task,
     * submission or URL list each yield an empty list.
     */
    private fun getTaskEvidenceUrls(newTaskDialog: NewTaskDialog, taskCode: String): List<String> {
        return newTaskDialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.evidenceImageUrls
            .orEmpty()
    }

    /**
     * Same lookup as getTaskEvidenceUrls, for the preview URL list.
     */
    private fun getTaskEvidencePreviewUrls(newTaskDialog: NewTaskDialog, taskCode: String): List<String> {
        return newTaskDialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.evidenceImagePreviewUrls
            .orEmpty()
    }

    /**
     * Yields an empty string when anything along the chain is absent, so the extra is always a
     * non-null string.
     */
    private fun getTaskRejectionReason(newTaskDialog: NewTaskDialog, taskCode: String): String {
        return newTaskDialog.referralTaskStateData.tasks
            ?.firstOrNull { it.taskCode == taskCode }
            ?.latestSubmission
            ?.rejectionReason
            .orEmpty()
    }


    /**
     * 待领取
     */
    private fun toReceiveStatusEvent(code: Int) {
        // The claim result returns through claimTaskResult, which shows a toast and reloads task
        // state.
        when (code) {
            0 -> {
                //领取广告 任务目前没有
                viewModel.claimTask("WATCH_AD")
            }
            1 -> {
                // 关注
                viewModel.claimTask("FOLLOW_OFFICIAL")
            }
            2 -> {
                //去评论
                viewModel.claimTask("RECOMMEND_COMMENT")
            }
            3 -> {
                //写文章
                viewModel.claimTask("ORIGINAL_NOTE")
            }
        }
    }

    /**
     * 完成
     */
    private fun completStatusEvent(code: Int) {
        // Code 3 gets a different message from codes 0 to 2; any other code shows nothing.
        when (code) {
            0 -> {
                ToastUtil.showMessage("该任务已完成，奖励已发放")
            }
            1 -> {
                ToastUtil.showMessage("该任务已完成，奖励已发放")
            }
            2 -> {
                ToastUtil.showMessage("该任务已完成，奖励已发放")
            }
            3 -> {
                ToastUtil.showMessage("奖励已下放，如有疑问可联系客服")
            }
        }
    }
    /**
     * Replacing the stored intent lets handleExternalNavigation read the extras of this new launch
     * rather than those of the first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleExternalNavigation()
    }

    /**
     * Runs navigation again in case new extras are present, and retries the chain in case it was
     * left waiting.
     */
    override fun onResume() {
        super.onResume()
        handleExternalNavigation()
        tryShowNextChainDialog()
    }

    /**
     * Only the two task screens started here are checked; a cancelled or unrelated result leaves
     * task state as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK &&
            (requestCode == REQUEST_CODE_NEW_TASK_EVALUATE || requestCode == REQUEST_CODE_NEW_TASK_PUBLISH)
        ) {
            viewModel.taskState()
        }
    }

    /**
     * Each extra is removed as soon as it is acted on, so the repeated calls from onResume,
     * onNewIntent and the post in initData apply a request only once. Several flags can be set
     * together; they run in this order, and the last tab switch wins.
     */
    private fun handleExternalNavigation() {
        if (intent.getBooleanExtra(EXTRA_GO_TO_HOME, false)) {
            intent.removeExtra(EXTRA_GO_TO_HOME)
            switchToHomeFragment()
        }
        if (intent.getBooleanExtra(EXTRA_GO_TO_HAREM, false)) {
            intent.removeExtra(EXTRA_GO_TO_HAREM)
            switchToHaremFragment()
        }
        if (intent.getBooleanExtra(EXTRA_GO_TO_SQUARE, false)) {
            intent.removeExtra(EXTRA_GO_TO_SQUARE)
            switchToSquareFragment()
        }
        if (intent.getBooleanExtra(EXTRA_GO_TO_HOME_POPULARITY, false)) {
            intent.removeExtra(EXTRA_GO_TO_HOME_POPULARITY)
            switchToHomePopularityTab()
        }
        if (intent.getBooleanExtra(EXTRA_GO_TO_HOME_MULTI_SCENE, false)) {
            intent.removeExtra(EXTRA_GO_TO_HOME_MULTI_SCENE)
            switchToHomeMultiSceneTab()
        }
        // An absent extra becomes an empty string, which skips the chat launch.
        val openChatAiId = intent.getStringExtra(EXTRA_OPEN_CHAT_AI_ID).orEmpty()
        if (openChatAiId.isNotEmpty()) {
            intent.removeExtra(EXTRA_OPEN_CHAT_AI_ID)
            binding.root.post { startActivity(Intent(this, MainChatActivity::class.java).putExtra("aiAdConfigId", openChatAiId)) }
        }
    }

    /**
     * Rejects null, blank and non-http(s) URLs with a toast, checks that some activity can handle
     * the view intent, and catches any failure while starting it, so a bad link ends in a toast
     * rather than an exception.
     */
    fun openBrowser(url: String?) {
        val targetUrl = url?.trim()
        if (targetUrl.isNullOrEmpty()) {
            ToastUtil.showMessage("链接无效")
            return
        }
        if (!URLUtil.isHttpUrl(targetUrl) && !URLUtil.isHttpsUrl(targetUrl)) {
            LogUtil.e(TAG, "openBrowser invalid url: $targetUrl")
            ToastUtil.showMessage("链接无效")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (intent.resolveActivity(packageManager) == null) {
                ToastUtil.showMessage("未找到可用的浏览器")
                return
            }
            startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(TAG, "openBrowser error: ${e.message}")
            ToastUtil.showMessage("打开链接失败")
        }
    }

    /**
     * The reward and interstitial preloads are staggered at 200 ms and 400 ms on the main handler
     * instead of starting together.
     */
    private fun preLoadAd(){
        //预加载激励广告
        mainHandler.postDelayed({
            AdShowManager.preRewardAd(this)
        },200)

        //预加载插屏广告
        mainHandler.postDelayed({
            AdShowManager.preIntersAd(this)
        },400)
    }
    override fun initClick() {
        super.initClick()
    }

    /**
     * Makes the floating new-task button draggable while still treating taps as clicks. The
     * captured locals hold the state of one gesture, and ACTION_DOWN must return true or the later
     * move and up events would not arrive.
     */
    private fun setupNewTaskDrag() {
        val view = binding.newTask
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var downRawX = 0f
        var downRawY = 0f
        var startX = 0f
        var startY = 0f
        var dragging = false

        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = v.translationX
                    startY = v.translationY
                    dragging = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    // Movement counts as a drag only once it exceeds the system touch slop, so
                    // small finger jitter still ends as a tap.
                    if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging) {
                        // Without a ViewGroup parent there are no bounds to clamp against, so the
                        // move is consumed and the view stays where it is.
                        val parent = v.parent as? ViewGroup ?: return@setOnTouchListener true
                        // Works in parent coordinates: left plus translation gives the view's x,
                        // which is clamped inside the parent and turned back into a translation.
                        // For example, with the parent 1080 wide and the view 200 wide at left
                        // 860, startX 0 and dx 100 give nextX 960, which is clamped to 880, so
                        // translationX becomes 20.
                        val nextX = startX + dx + v.left
                        val nextY = startY + dy + v.top
                        val maxX = (parent.width - v.width).coerceAtLeast(0).toFloat()
                        val maxY = (parent.height - v.height).coerceAtLeast(0).toFloat()
                        v.translationX = nextX.coerceIn(0f, maxX) - v.left
                        v.translationY = nextY.coerceIn(0f, maxY) - v.top
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A gesture that never passed the slop becomes a click, which reaches the
                    // click listener below and opens the dialog.
                    if (!dragging) v.performClick()
                    true
                }
                else -> false
            }
        }
        view.setOnClickListener { showNewTaskDialog() }
    }

    /**
     * Compares the calendar year and day in the default time zone, not a 24-hour span: a dialog
     * shown at 23:50 and checked ten minutes later on the next day returns true. A stored time of
     * 0 or less also returns true.
     */
    private fun canShowNewTaskDialogToday(): Boolean {
        val lastShowTime = SpUtil.getLong(this, "key_new_task_dialog_show_time", 0L)
        if (lastShowTime <= 0L) return true

        val lastShowDate = Calendar.getInstance().apply { timeInMillis = lastShowTime }
        val today = Calendar.getInstance()
        return lastShowDate.get(Calendar.YEAR) != today.get(Calendar.YEAR) ||
            lastShowDate.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Manual opening from the floating button. It does not set newTaskDispatching, so it does not
     * block the chain while the request is in flight.
     */
    private fun showNewTaskDialog() {
        if (newTaskDialog?.isShowing == true) return
        viewModel.popupOpened()
    }

    /**
     * Public entry point that decides the next-day slot. The dialog is queued only when it is
     * recommended and has not yet been auto-shown, as recorded in preferences; every path retries
     * the chain so later slots can go ahead.
     */
    fun onNextDayGiftPopupRecommended(shouldShow: Boolean) {
        nextDaySlotDecided = true
        if (!shouldShow) {
            tryShowNextChainDialog()
            return
        }
        if (SpUtil.getBoolean(this, "key_next_day_gift_auto_shown", false)) {
            tryShowNextChainDialog()
            return
        }
        nextDayPending = true
        tryShowNextChainDialog()
    }

    /**
     * Shows at most one dialog per call, in a fixed order: check-in first, the gift once check-in
     * is decided, the next-day gift once the gift is decided, then the new task once next-day is
     * decided. Each Pending flag is cleared before its dialog opens, and the dialog's dismiss
     * listener calls back here. For example, if check-in and gift answer with nothing to show,
     * next-day never reports and newTaskPending is true, the timeout after 10000 ms decides every
     * slot and the new-task dialog is dispatched.
     */
    private fun tryShowNextChainDialog() {
        // Stops on a finishing or destroyed activity, because the timeout and the dismiss
        // callbacks can arrive late.
        if (isFinishing || isDestroyed || isChainDialogShowing()) return
        if (checkInPending) {
            checkInPending = false
            showCheckInDialog()
            return
        }
        if (checkInSlotDecided) {
            if (giftPending) {
                giftPending = false
                showChainGiftDialog()
                return
            }
            if (giftSlotDecided) {
                if (nextDayPending) {
                    nextDayPending = false
                    SpUtil.putBoolean(this, "key_next_day_gift_auto_shown", true)
                    showNextDayGiftDialog()
                    return
                }
                if (nextDaySlotDecided) {
                    if (newTaskPending) {
                        newTaskPending = false
                        dispatchChainNewTaskDialog()
                    }
                    // With every slot decided there is nothing left to wait for, so no timeout is
                    // scheduled even when nothing was queued.
                    return
                }
            }
        }
        // 有未确定的弹窗位时，超时后按已确定处理
        if (!chainTimeoutScheduled) {
            chainTimeoutScheduled = true
            chainTimeoutHandler.postDelayed({
                chainTimeoutScheduled = false
                checkInSlotDecided = true
                giftSlotDecided = true
                nextDaySlotDecided = true
                tryShowNextChainDialog()
            }, chainSlotTimeoutMs)
        }
    }

    /**
     * Counts the in-flight popup request as showing, so the chain cannot start a second dialog
     * while the new-task dialog is still being fetched.
     */
    private fun isChainDialogShowing(): Boolean =
        checkInDialog?.isShowing == true ||
            NewUserGiftManage.isGiftPopupShowing() ||
            nextDayGiftDialog?.isShowing == true ||
            newTaskDialog?.isShowing == true ||
            newTaskDispatching

    /**
     * Queues the new-task dialog to follow the gift. If the gift manager does not take over, the
     * chain continues at once instead of waiting for its callback.
     */
    private fun showChainGiftDialog() {
        newTaskPending = true
        val handled = NewUserGiftManage.showFirstEnterGift(this) {
            tryShowNextChainDialog()
        }
        if (!handled) {
            tryShowNextChainDialog()
        }
    }

    /**
     * The flag keeps the chain blocked until popupOpenedResult or errorState clears it.
     */
    private fun dispatchChainNewTaskDialog() {
        if (newTaskDialog?.isShowing == true) return
        newTaskDispatching = true
        viewModel.popupOpened()
    }

    /**
     * Loads activity entries right after showing, so the observer can fill in the claimable state
     * and remaining seconds; the refresh button and each claim result reload them again.
     */
    private fun showNextDayGiftDialog() {
        nextDayGiftDialog = NextDayGiftDialog(this, true).apply {
            setOnDismissListener { tryShowNextChainDialog() }
            setTipListener(object : NextDayGiftDialog.TipListener {
                override fun button() { viewModel.day2BenefitClaim() }
                override fun close() {}
                override fun refresh() { viewModel.activityEntries() }
            })
        }.also { it.show() }
        viewModel.activityEntries()
    }

    private fun showCheckInDialog() {
        if (checkInDialog?.isShowing == true) return
        // The dismiss listener continues the chain, and the button callbacks only drop the stored
        // reference.
        checkInDialog = CheckInDialog(this).apply {
            setOnDismissListener { tryShowNextChainDialog() }
            tipListener = object : CheckInDialog.TipListener {
                override fun onOpenVip() {
                    startActivity(Intent(this@MainActivity, VipNewActivity::class.java))
                    checkInDialog = null
                }

                override fun onGoSign() {
                    startActivity(Intent(this@MainActivity, TaskActivity::class.java))
                    checkInDialog = null
                }

                override fun onClose() {
                    checkInDialog = null
                }
            }
        }.also { it.show() }
    }

    private fun showNewTaskAttentionDialog(
        evidenceImageUrls: List<String> = emptyList(),
        evidenceImagePreviewUrls: List<String> = emptyList(),
    ) {
        // Opened for the follow task with any earlier screenshots. The two jump types open the
        // configured douyinUrl and xiaohongshuUrl through openBrowser, whose checks turn a missing
        // link into a toast.
        newTaskAttentionDialog = NewTaskAttentionDialog(
            this,
            evidenceImageUrls,
            evidenceImagePreviewUrls,
        ).apply {
            tipListener = object : NewTaskAttentionDialog.TipListener {
                override fun jumpType(type: Int) {
                    when (type) {
                        0 -> {
                            //抖音
                            openBrowser(AppDataManager.referralAppConfigData?.taskLinks?.task2?.douyinUrl.orEmpty())
                        }

                        1 -> {
                            //小红书
                            openBrowser(AppDataManager.referralAppConfigData?.taskLinks?.task2?.xiaohongshuUrl.orEmpty())
                        }
                    }
                }

                // At least one image is required. Local URIs are converted to files and the ones
                // that fail are dropped; if none remain and there are no remote URLs, a toast ends
                // it. With no new files the remote URLs are submitted directly; otherwise the
                // upload runs first and uploadImagesResult submits the merged list.
                override fun sure(remoteUrls: List<String>, localUris: List<Uri>) {
                    if (remoteUrls.isEmpty() && localUris.isEmpty()) {
                        ToastUtil.showMessage("请上传截图")
                        return
                    }
                    // Stored in a field because the upload result arrives later, in an observer
                    // that cannot see this callback's arguments.
                    attentionRemoteUrls = remoteUrls
                    val imageFiles = localUris.mapNotNull { uri -> getFileFromUri(uri) }
                    if (imageFiles.isEmpty() && attentionRemoteUrls.isEmpty()) {
                            ToastUtil.showMessage("图片处理失败")
                        return
                    }
                    showLoadingDialog()
                    if (imageFiles.isEmpty()) {
                        submitFollowOfficial(emptyList())
                    } else {
                        viewModel.uploadImages("FOLLOW_OFFICIAL", imageFiles)
                    }
                }

                override fun close() {
                }
            }
        }
        newTaskAttentionDialog?.show()
    }

    /**
     * Earlier remote URLs come first, then the newly uploaded ones. The loading dialog shown
     * before this is dismissed by submitTaskResult or by an error observer.
     */
    private fun submitFollowOfficial(newUrls: List<String>) {
        val uploadedUrls = attentionRemoteUrls + newUrls
        viewModel.submitTask("FOLLOW_OFFICIAL","", uploadedUrls,"","")
    }

    private fun getFileFromUri(uri: Uri): File? {
        return QiniuUploader.prepareUploadFile(this, uri)
    }

    private fun showRewardAds(newTaskDialog:NewTaskDialog){
            // The delegate receives the dialog, its hasLookAdNum plus one, this screen's ad group
            // id and the loading dialog.
            AdShowManager.showRewardAd(this,
                NewTaskRewardAdDelegate(newTaskDialog, adsViewModel, AdTrigger.AI_FIRST_REWARDED.value,adGroupId, newTaskDialog.hasLookAdNum +1, loadingDialog),false)
    }
    /**
     * Draws edge to edge and moves the system bar insets into the root's padding: left, right and
     * bottom follow the bars while top stays 0. The padding is reset only when the bottom value
     * changes.
     */
    private fun setupBottomNavInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.requestApplyInsets()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (view.paddingBottom != systemBars.bottom) {
                view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            }
            insets
        }
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * Wires the five tabs and selects home as the starting tab; handleExternalNavigation may
     * switch away from it afterwards.
     */
    private fun setupBottomNavigation() {
        setupBottomNavInsets()
        applyBottomNavBackground()
        binding.tabHome.setOnClickListener { selectTab(R.id.navigation_home) }
        binding.tabHarem.setOnClickListener { selectTab(R.id.navigation_harem) }
        binding.tabCreate.setOnClickListener { selectTab(R.id.navigation_create) }
        binding.tabMessage.setOnClickListener { selectTab(R.id.navigation_message) }
        binding.tabMine.setOnClickListener { selectTab(R.id.navigation_mine) }
        selectTab(R.id.navigation_home)
    }

    /**
     * Marks exactly one tab as selected and shows its fragment. A new instance is built on every
     * call, but it is used only when no fragment with that tab's tag exists yet.
     */
    private fun selectTab(itemId: Int) {
        binding.tabHome.isSelected = itemId == R.id.navigation_home
        binding.tabHarem.isSelected = itemId == R.id.navigation_harem
        binding.tabCreate.isSelected = itemId == R.id.navigation_create
        binding.tabMessage.isSelected = itemId == R.id.navigation_message
        binding.tabMine.isSelected = itemId == R.id.navigation_mine
        switchFragment(itemId, createTabFragment(itemId))
    }

    private fun createTabFragment(itemId: Int): Fragment = when (itemId) {
        R.id.navigation_harem -> HaremFragment()
        R.id.navigation_create -> CreateFragment()
        R.id.navigation_message -> MessageFragment()
        R.id.navigation_mine -> MineFragment()
        else -> HomeFragment()
    }

    /**
     * Stores the choice in useLightNavBackground and applies the matching bottom bar drawable at
     * once.
     */
    fun setBottomNavLightBackground(useLightBackground: Boolean) {
        useLightNavBackground = useLightBackground
        applyBottomNavBackground()
    }

    private var useLightNavBackground = false

    private fun applyBottomNavBackground() {
        binding.bottomNavigation.setBackgroundResource(
            if (useLightNavBackground) R.drawable.bg_menu_bottom2 else R.drawable.bg_menu_bottom
        )
    }

    /**
     * Set by switchFragment right after commit, before the transaction has actually executed.
     */
    var currentFragment: Fragment? = null
        private set
    private var page = 0
    private val fragments = mutableMapOf<Int, Fragment>()
    /**
     * Tags each fragment with the tab id's string, so an instance already held by the fragment
     * manager is reused with its state; otherwise the passed fragment is added. Every other added
     * fragment is hidden rather than removed. commitAllowingStateLoss lets a switch requested
     * after state saving still go through, though that change may then not be saved.
     */
    private fun switchFragment(itemId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val tag = itemId.toString()
        // 检查是否已存在
        val existingFragment = supportFragmentManager.findFragmentByTag(tag)
        val targetFragment = if (existingFragment == null) {
            fragments[itemId] = fragment
            transaction.add(R.id.fragmentContainer, fragment, tag)
            fragment
        } else {
            fragments[itemId] = existingFragment
            existingFragment
        }

        // 隐藏所有其他 Fragment
        supportFragmentManager.fragments.forEach { f ->
            if (f != targetFragment && f.isAdded) {
                transaction.hide(f)
            }
        }

        // 显示目标 Fragment
        if (targetFragment.isHidden) {
            transaction.show(targetFragment)
        }

        transaction.commitAllowingStateLoss()
        currentFragment = targetFragment
    }

    /**
     * 切换到后宫Fragment
     * */
    fun switchToHaremFragment() {
        selectTab(R.id.navigation_harem)
    }

    /**
     * 切换到首页Fragment
     * */
    fun switchToHomeFragment() {
        selectTab(R.id.navigation_home)
        // Runs the commit from selectTab now, so on a first visit the newly added HomeFragment can
        // be found by its tag before switchToSelectTab is called.
        supportFragmentManager.executePendingTransactions()
        val homeFragment = supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as? HomeFragment
        homeFragment?.switchToSelectTab()
    }

    fun switchToHomePopularityTab() {
        selectTab(R.id.navigation_home)
        val homeFragment = supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as? HomeFragment
        homeFragment?.switchToAllTab()
    }

    fun switchToHomeMultiSceneTab() {
        selectTab(R.id.navigation_home)
        // Same flush as in switchToHomeFragment before calling into the home fragment.
        supportFragmentManager.executePendingTransactions()
        val homeFragment = supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as? HomeFragment
        homeFragment?.switchToMultiSceneTab()
    }

    fun switchToSquareFragment() {
        selectTab(R.id.navigation_message)
    }

    fun switchToCreateFragment() {
        selectTab(R.id.navigation_create)
    }

    /**
     * Forwards to every added HomeFragment; if none is added, nothing happens.
     */
    fun refreshGenderRequests() {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is HomeFragment && fragment.isAdded) {
                fragment.refreshGenderRequests()
            }
        }
    }
    fun showFeedbackDialog() {
        FeedbackManage.showFeedbackDialog(this)
        viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.value,"other","userClick","首页",BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.desc,BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.desc,"","启动页","")
    }

    /**
     * 设置返回键监听（连续按两次返回键退出应用）
     */
    private fun setupBackPressedCallback() {
        // Registered with this activity as lifecycle owner and always enabled, so it replaces the
        // default back handling. For example, presses at 10000 and 11500 ms are 1500 apart and
        // exit; presses at 10000 and 12500 are 2500 apart, so the second one only restarts the
        // window and shows the toast again.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentTime = System.currentTimeMillis()
                if (currentTime - backPressedTime < exitInterval) {
                    /**
                     * 退出app
                     * */
                    viewModel.closeApp()
                    viewModel.behaviorAdd(BehaviorTrigger.AI_APP_EXIT.value,"other","userClick","首页","退出应用","","","启动页","")
                    //延迟退出进程
                    mainHandler.postDelayed({
                        //统计关闭
                        MobclickAgent.onKillProcess(this@MainActivity) // 确保数据同步
                        // Runs 500 ms after the second press, once the close and exit events above
                        // have been issued; finishAffinity closes this task's activities, then
                        // exitProcess ends the process.
                        finishAffinity()
                        //结束进程
                        exitProcess(0)
                    }, 500L)
                } else {
                    backPressedTime = currentTime
                    ToastUtil.showMessage( "再按一次退出应用")


                }
            }
        })
    }

    /**显示首次解锁弹窗 */
    private fun showFirstUnlockDialog(){
        // Completing records an event, and closing requests an interstitial with App.isVIP()
        // passed along. The button starts a reward ad using this screen's ad group id and loading
        // dialog.
        val dialog = FirstUnlockDialog(this@MainActivity).apply {
            setTipListener(object : FirstUnlockDialog.TipListener {
                override fun complete() {
                    viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_COMPLETE.value,"other","other","前置广告页","任务完成","","","首页","")
                }

                override fun close() {
                    AdShowManager.showIntersAd(this@MainActivity,
                        object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ) {},
                        App.isVIP())
                    viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_CLOSE.value,"other","userClose","前置广告页","弹框关闭","","","首页","")
                }

                override fun sure(adsNum: Int) {
                    viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_BUTTON_CLICK.value,"other","userClick","前置广告页","点击前置广告按钮","","","首页","")
                    AdShowManager.showRewardAd(this@MainActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_FIRST_REWARDED.value,
                            adGroupId,
                            dialog = loadingDialog
                        ) {},false)
                }

            })
        }
        dialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_ADS_DIALOG_SHOW.value,"other","userInto","前置广告页","弹出前置广告","","","首页","")
    }

    /**弹出闪动弹窗*/
    fun showHomeFlickerDialog() {
        // Local flag captured by the listener: sure clears it, so only closing without choosing
        // leads on to the scene entry dialog. Type 0 opens the scene list, 1 the hall of fame, and
        // any other value only logs the event.
        var isShowSceneInto =true
        val dialog = HomeFlickerDialog(this).apply {
            tipListener = object : HomeFlickerDialog.TipListener {
                override fun sure(type: Int?) {
                    isShowSceneInto =false
                    when(type){
                        0->{
                            startActivity(Intent(this@MainActivity, SceneListActivity::class.java))
                        }
                        1->{
                            startActivity(Intent(this@MainActivity, HallOfFameActivity::class.java))
                        }
                    }
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_CLICK_FLICKER_DIALOG.value,"other","userClick","闪动弹窗","首页点击闪动弹窗","首页点击闪动弹窗","","首页","")
                }

                override fun close() {
                    AdShowManager.showIntersAd(this@MainActivity,
                        object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ) {},
                        App.isVIP())
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_FLICKER_DIALOG_CLOSE.value,"other","userClose","闪动弹窗","首页关闭闪动弹窗","首页关闭闪动弹窗","","首页","")
                    if (isShowSceneInto){
                        showHomeSceneIntoDialog()
                    }
                }

            }
        }
        dialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_FLICKER_DIALOG_SHOW.value,"other","userInto","闪动弹窗","首页展示闪动弹窗","首页展示闪动弹窗","","首页","")
    }
    /**弹出场景入驻弹窗*/
    fun showHomeSceneIntoDialog() {
        // Same pattern as the flicker dialog: closing without confirming continues to the mask
        // layer dialog, which ends the sequence.
        var isShowMaskLayer=true
        val dialog = HomeSceneIntoDialog(this).apply {
            tipListener = object : HomeSceneIntoDialog.TipListener {
                override fun sure() {
                    isShowMaskLayer=false
                    startActivity(Intent(this@MainActivity, SceneListActivity::class.java))
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLICK.value,"other","userClick","场景入驻弹窗","首页点击场景入驻弹窗","首页点击场景入驻弹窗","","首页","")
                }

                override fun close() {
                    AdShowManager.showIntersAd(this@MainActivity,
                        object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ) {},
                        App.isVIP())
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLOSE.value,"other","userClose","场景入驻弹窗","首页关闭场景入驻弹窗","首页关闭场景入驻弹窗","","首页","")
                    if (isShowMaskLayer){
                        showHomeMaskLayerDialog()
                    }
                }

            }
        }.apply {
            show()
        }
        viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_SCENE_ENTRY_SHOW.value,"other","userInto","场景入驻弹窗","首页展示场景入驻弹窗","首页展示场景入驻弹窗","","首页","")
    }
    /**
     * Last dialog of the home sequence. Neither button opens another dialog; closing requests an
     * interstitial like the earlier steps.
     */
    fun showHomeMaskLayerDialog() {
        HomeMaskLayerDialog(this).apply {
            tipListener = object : HomeMaskLayerDialog.TipListener {
                override fun sure() {
                    startActivity(Intent(this@MainActivity, HallOfFameActivity::class.java))
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_MASK_LAYER_CLICK.value,"other","userClick","蒙层","首页蒙层点击","首页蒙层点击","","首页","")
                }

                override fun close() {
                    AdShowManager.showIntersAd(this@MainActivity,
                        object : IntersAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ) {},
                        App.isVIP())
                    viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_MASK_LAYER_CLOSE.value,"other","userClose","蒙层","首页蒙层关闭","首页蒙层关闭","","首页","")
                }

            }
        }.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_MASK_LAYER_SHOW.value,"other","userInto","蒙层","首页蒙层展示","首页蒙层展示","","首页","")
    }
}
