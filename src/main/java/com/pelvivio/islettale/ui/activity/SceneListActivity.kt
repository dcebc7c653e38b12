/*
 * Shows a paged list of scenes filtered by four tabs, lets the user fill each scene's character
 * slots, and opens a two- or three-party chat page once a scene holds enough characters. Each
 * loaded page is merged with character picks saved in SpUtil under "scene_chats_<id>" before it
 * reaches SceneListAdapter, and showAddAIPeopleDialog writes back to the same key after every
 * pick, so picks survive a reload. Tab clicks, pull-to-refresh and most onResume calls reset
 * current to 1 and request the list again; isNoRefresh lets one onResume skip that. A main-thread
 * Handler timer shows TimerDialog after DIALOG_TIMER_SECONDS unless a user action restarts it, and
 * onPause and onDestroy cancel it. Events are logged through viewModel.behaviorAdd, and
 * interstitial, reward and native ads are shown through AdShowManager.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.google.gson.Gson
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.scene.ChatsData
import com.pelvivio.islettale.data.model.remote.scene.SceneData
import com.pelvivio.islettale.databinding.ActivitySceneListBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.activity.chat.ThereChatActivity
import com.pelvivio.islettale.ui.activity.chat.TwoChatActivity
import com.pelvivio.islettale.ui.adapter.SceneListAdapter
import com.pelvivio.islettale.ui.dialog.chat.TimerDialog
import com.pelvivio.islettale.ui.dialog.scene.AddAIPeopleDialog
import com.pelvivio.islettale.viewmodel.SceneListViewModel

class SceneListActivity : BaseActivity<ActivitySceneListBinding, SceneListViewModel>() {
    val TAG: String = "SceneListActivity"
    lateinit var sceneListAdapter: SceneListAdapter
    /**
     * Page number sent with every list request; the observer replaces the adapter's data when it
     * is 1 and appends when it is anything else.
     */
    private var current = 1
    /**
     * Page size sent with every request; a reply with fewer records than this marks the footer as
     * having no more data.
     */
    private var size = 10
    /**
     * One-shot flag read by onResume: when true, that resume clears it and skips both the reload
     * and the timer start; it is set just before the character picker's reward ad is shown.
     */
    var isNoRefresh = false;
    /**
     * Character list from intimacyListResult, handed to every AddAIPeopleDialog; it stays an empty
     * list until that result arrives.
     */
    private var aIListData : List<AIDetailsData> = ArrayList()
    /**
     * Tab key sent with every list request; the four tab listeners set it to "crush", "close",
     * "flirt" or "love", and the default matches tab 0.
     */
    private var sceneType : String ="crush"

    // 定时弹窗相关
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps the last posted runnable so stopDialogTimer can remove it; it is never set back to
     * null, and removing an already-run runnable does nothing.
     */
    private var dialogTimerRunnable: Runnable? = null
    /**
     * Resolved on first use and shared by every ad delegate this activity creates.
     */
    private val adsViewModel by lazy { App.getAdsViewModel() }

    // 反馈管理监听器
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        // The whole listener is added in onResume and removed in onPause, so it gets
        // FeedbackManage callbacks only while this page is in the foreground; show only logs an
        // event.
        override fun show() {
            // 反馈弹框展示行为
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "场景列表",
                "场景列表反馈弹框展示",
                "场景列表反馈弹框展示",
                "",
                "首页",
                ""
            )
        }

        // Closing the feedback dialog shows an interstitial; App.isVIP() is passed along to
        // AdShowManager.
        override fun close() {
            // 点击关闭展示插屏广告
            AdShowManager.showIntersAd(
                this@SceneListActivity,
                object : IntersAdStateDelegate(
                    adsViewModel = adsViewModel,
                    trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                    isWaitAdData = true
                ) {},
                App.isVIP()
            )
            
            // 反馈弹框关闭行为
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "场景列表",
                "场景列表反馈弹框关闭",
                "场景列表反馈弹框关闭",
                "",
                "首页",
                ""
            )
        }

        // Null answers become empty strings, so submitUserFeedback always gets three non-null
        // values; the submit event is logged at once, before submitUserFeedbackResult reports
        // whether it worked.
        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // 提交用户反馈
            viewModel.submitUserFeedback(
                peopleStr ?: "",
                sceneStr ?: "",
                halloffameStr ?: ""
            )
            
            // 反馈提交行为
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SCENE_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "场景列表",
                "场景列表反馈弹框提交成功",
                "场景列表反馈弹框提交成功",
                "",
                "首页",
                ""
            )
        }
    }

    override fun getViewBinding(): ActivitySceneListBinding {
        return ActivitySceneListBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SceneListViewModel> {
        return SceneListViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // For each record that has an id, a chat list saved on this device replaces the server's
        // chats; a parse failure is swallowed and leaves the server list in place.
        viewModel.aiSceneListResult.observe(this){
            for (records in it.records){
                records.id?.let {
                    // Record id 42 reads key "scene_chats_42"; a missing or empty string skips the
                    // record.
                    SpUtil.getString(this,"scene_chats_${it}").takeIf { !it.isNullOrEmpty() }?.let { chatsJsonStr ->
                        try {
                            // A TypeToken is needed because a plain List class would lose the
                            // ChatsData element type under erasure.
                            val type = object : com.google.gson.reflect.TypeToken<List<ChatsData>>() {}.type
                            val localChats: MutableList<ChatsData>? = Gson().fromJson(chatsJsonStr, type)
                            // Gson can yield null, for example for a stored "null"; that case also
                            // keeps the server chats.
                            if (localChats != null) {
                                records.chats = localChats
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // With size 10, a reply of 7 records stops further loading; a full reply of 10 leaves
            // loading on.
            if (it.records.size < size){
                binding.classicsFooter.setNoMoreData(true)
            }
            // Captured before addData, so the insert range starts at the old end: 10 items plus 10
            // new records inserts positions 10 to 19.
            val pre = sceneListAdapter.dataBean?.size
            // The first page replaces the whole list and rebinds every row.
            if (current == 1){
                sceneListAdapter.setData(it.records.toMutableList())
                sceneListAdapter.notifyDataSetChanged()
            }else{
                sceneListAdapter.addData(it.records)
                sceneListAdapter.notifyItemRangeInserted(pre ?: 0, it.records.size)
            }
        }
        // Kept for the picker dialog; a new result replaces the old list entirely.
        viewModel.intimacyListResult.observe(this){
            aIListData = it
        }
        // Only a true result shows the toast; false gives the user no message.
        viewModel.submitUserFeedbackResult.observe(this){
            if (it) {
                ToastUtil.showMessage("反馈成功")
            }
        }
    }

    /**
     * sceneListAdapter is lateinit and both initObserver and initClick use it, so it must be
     * assigned here before any of their callbacks run.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        applyStatusBarTopInset(binding.topView, SCENE_LIST_TOP_GAP_DP)
        sceneListAdapter = SceneListAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = sceneListAdapter
        binding.recyclerView.layoutManager = linearLayoutManager
        // Gender comes from SpUtil with 0 when nothing is stored; the same lookup is repeated on
        // every reload.
        viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
        // The character list is loaded once here, not on tab changes or refresh.
        viewModel.intimacyList("",SpUtil.getInt(this,"GENDER",0))
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        // Each tab listener follows the same order: highlight the tab, go back to page 1, switch
        // sceneType, reload, restart the timer, then log the tab's event.
        binding.sceneHeartthrobTab.setOnClickListener {
            selectTab(0)
            current = 1
            sceneType = "crush"
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            resetDialogTimer() // 重置定时器
            viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.desc,BehaviorTrigger.AI_SCENE_HEARTTHROB_LABEL_CLICK.desc,"","首页","")
        }
        binding.sceneIntimacyTab.setOnClickListener {
            selectTab(1)
            current = 1
            sceneType = "close"
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            resetDialogTimer() // 重置定时器
            viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.desc,BehaviorTrigger.AI_SCENE_INTIMATE_LABEL_CLICK.desc,"","首页","")
        }
        binding.sceneAmbiguousTab.setOnClickListener {
            selectTab(2)
            current = 1
            sceneType = "flirt"
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            resetDialogTimer() // 重置定时器
            viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.desc,BehaviorTrigger.AI_SCENE_AMBIGUOUS_LABEL_CLICK.desc,"","首页","")
        }
        binding.sceneLoveTab.setOnClickListener {
            selectTab(3)
            current = 1
            sceneType = "love"
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            resetDialogTimer() // 重置定时器
            viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.desc,BehaviorTrigger.AI_SCENE_LOVE_LABEL_CLICK.desc,"","首页","")
        }
        // finishRefresh is called right after the request is sent, so the spinner stops before the
        // new data arrives.
        binding.refreshLayout.setOnRefreshListener {
            current = 1
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            resetDialogTimer() // 重置定时器
            it.finishRefresh()
        }

        // 反馈按钮点击事件
        binding.btnFeedback.setOnClickListener {
            // The dialog's close and submit results come back through feedbackListener, which is
            // only registered while this page is resumed.
            FeedbackManage.showFeedbackDialog(this)
            viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,BehaviorTrigger.AI_SCENE_FEEDBACK_BTN_CLICK.desc,"","首页","")
        }


        sceneListAdapter.setOnItemClickListener(object : SceneListAdapter.OnItemClickListener {
            // Routing uses only the last character of sceneType and the number of chosen
            // characters.
            override fun onItemClick(view: View, position: Int, dataBean: SceneData?) {
                // 按场景类型末位进入对应的聊天页
                val input = dataBean?.sceneType?.lastOrNull().toString()
                if (input == "2") {
                    val singleChats = dataBean?.chats
                    // A two-party scene opens only with exactly one chosen character; with zero,
                    // nothing opens and only the timer reset and events below run.
                    if (singleChats != null && singleChats.size == 1) {
                        startActivity(Intent(this@SceneListActivity, TwoChatActivity::class.java).apply {
                            putExtra("SceneData", dataBean)
                        })
                    }
                }
                if (input == "3"){
                    val threeChats = dataBean?.chats
                    // A three-party scene needs exactly two chosen characters before
                    // ThereChatActivity opens.
                    if (threeChats != null && threeChats.size == 2 ) {
                        startActivity(Intent(this@SceneListActivity, ThereChatActivity::class.java).apply {
                            putExtra("SceneData", dataBean)
                        })
                    }
                }
                
                // 用户点击行为
                resetDialogTimer() // 重置定时器
                // Both the click and the intro event are logged whether or not a chat page was
                // opened.
                viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.value,"other","userClick","场景列表",BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.desc,BehaviorTrigger.AI_SCENE_SCENE_ITEM_CLICK.desc,"","首页","")
                
                // 用户进入行为
                viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.value,"other","userInto","场景列表",BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.desc,BehaviorTrigger.AI_SCENE_SCENE_ITEM_INTRO.desc,"","首页","")
            }

            // Slot index -1 tells showAddAIPeopleDialog to append the picked character instead of
            // replacing one.
            override fun addPeople(position: Int) {
                if (aIListData == null){
                    ToastUtil.showMessage("配置加载中，请稍后再试！")
                    return
                }
                showAddAIPeopleDialog(aIListData,position,-1)
            }

            // Slot 0 replaces the scene's first chosen character.
            override fun changePeople1(position: Int) {
                showAddAIPeopleDialog(aIListData,position,0)
            }

            // Slot 1 replaces the scene's second chosen character.
            override fun changePeople2(position: Int) {
                showAddAIPeopleDialog(aIListData,position,1)
            }
        })

    }

    /**
     * The listener added here is removed in onPause, so each visible period has exactly one
     * registration.
     */
    override fun onResume() {
        super.onResume()
        // 注册反馈管理监听器
        FeedbackManage.addFeedbackListener(feedbackListener)
        
        // When the flag is consumed, the timer stopped by onPause is not restarted here; it stays
        // off until an action calls resetDialogTimer.
        if (isNoRefresh) {
            isNoRefresh = false
        }else{
            // Every other resume reloads page 1 of the current tab and starts a fresh timer.
            current = 1
            viewModel.aiSceneList(current,size,sceneType,SpUtil.getInt(this,"GENDER",0))
            // 启动定时器
            startDialogTimer()
        }
    }
    
    /**
     * Pausing cancels any pending timer dialog, so it never appears over another screen.
     */
    override fun onPause() {
        super.onPause()
        // 取消注册反馈管理监听器
        FeedbackManage.removeFeedbackListener(feedbackListener)
        // 停止定时器
        stopDialogTimer()
    }
    
    /**
     * The back event is logged whenever the activity is destroyed, whichever way it was closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止定时器
        stopDialogTimer()
        // 页面生命周期完成时的行为记录
        viewModel.behaviorAdd(BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.value,"other","userClose","场景列表",BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.desc,BehaviorTrigger.AI_SCENE_BACK_BTN_CLICK.desc,"","首页","")
    }
    
    // 启动定时弹窗
    private fun startDialogTimer() {
        // Cancelling first ensures only one runnable is ever pending.
        stopDialogTimer() // 防止重复启动
        dialogTimerRunnable = Runnable {
            showTimerDialog()
        }
        // 60 seconds becomes 60 × 1000 = 60000 ms.
        handler.postDelayed(dialogTimerRunnable!!, DIALOG_TIMER_SECONDS.toLong() * 1000)
    }
    
    // 停止定时弹窗
    private fun stopDialogTimer() {
        // Before the first start there is nothing to remove, so this does nothing.
        dialogTimerRunnable?.let {
            handler.removeCallbacks(it)
        }
    }
    
    // 重置定时弹窗
    fun resetDialogTimer() {
        // Restarts the full delay from now, so the dialog only appears after a whole quiet period.
        stopDialogTimer()
        startDialogTimer()
    }
    
    // 显示定时弹窗
    fun showTimerDialog() {
        // A new group id is made for each timer dialog and is only used by the reward ad of
        // lookAds.
        val parentId = AdIdGenerator.generateIdForAdGroupId()
        val timerDialog = TimerDialog(this)
        timerDialog.tipListener = (object : TimerDialog.TipListener {
            // Showing the dialog does not restart the timer; the next timer starts here after the
            // interstitial call and the close event.
            override fun close() {
                // 点击关闭展示插屏广告
                AdShowManager.showIntersAd(
                    this@SceneListActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        isWaitAdData = true
                    ) {},
                    App.isVIP()
                )

                // 定时弹框关闭行为
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SCENE_TIMER_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "定时弹窗",
                    "场景列表定时弹窗关闭",
                    "场景列表定时弹窗关闭",
                    "",
                    "场景列表页",
                    ""
                )
                // 开始新的定时器
                startDialogTimer()
            }

            // The dialog is dismissed only when the reward reported success and the ad was then
            // closed; a failed or skipped ad leaves it open.
            override fun lookAds() {
                // 点击看视频加速展示激励广告
                AdShowManager.showRewardAd(
                    this@SceneListActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_CHAT_TIMER_DIALOG.value,
                        parentId,
                        false,
                        0,
                        loadingDialog
                    ) {
                        // Kept per ad delegate, so one ad's success never carries over to another
                        // ad.
                        private var isComplete = false
                        override fun onReward(
                            adEcpm: AdEcpmInfo?,
                            materialId: String?,
                            success: Boolean,
                            rewardType: Int,
                            extra: Bundle?
                        ) {
                            super.onReward(adEcpm, materialId, success, rewardType, extra)
                            if (success) {
                                isComplete = true
                            }
                        }

                        // The success check waits for the ad to close, so the dialog is not
                        // dismissed behind a still-showing ad.
                        override fun onAdClose(adEcpm: AdEcpmInfo?, materialId: String?) {
                            super.onAdClose(adEcpm, materialId)
                            if (isComplete) {
                                timerDialog.dismiss()
                            }
                        }

                    },
                    false
                )

                // 定时弹框看视频加速按钮点击行为
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SCENE_TIMER_DIALOG_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "定时弹窗",
                    "场景列表定时弹窗看视频加速按钮点击",
                    "场景列表定时弹窗看视频加速按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }

            // The native ad is placed into the container the dialog passes in.
            override fun showNativeAdView(nativeAdContainer: FrameLayout?) {
                // 显示原生广告
                AdShowManager.showNativeAd(
                    this@SceneListActivity,
                    nativeAdContainer!!,
                    object : NativeAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_TIMER_DIALOG_NATIVE.value
                    ) {},
                    App.isVIP()
                )
            }
        })
        // The dialog is shown before its show event is logged.
        timerDialog.show()

        // 定时弹框展示行为
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SCENE_TIMER_DIALOG_SHOW.value,
            "other",
            "userInto",
            "定时弹窗",
            "场景列表定时弹框展示",
            "场景列表定时弹框展示",
            "",
            "场景列表页",
            ""
        )
    }

    /**
     * All four tabs are first reset to the 12 style with hidden underlines, then the chosen one
     * gets the 15 style and a visible underline; an index outside 0 to 3 leaves no tab selected.
     */
    private fun selectTab(selectedIndex: Int) {
        // 移除所有tab的选中状态
        binding.sceneHeartthrobTxt.setTextAppearance(R.style.text_12_white)
        binding.sceneIntimacyTxt.setTextAppearance(R.style.text_12_white)
        binding.sceneAmbiguousTxt.setTextAppearance(R.style.text_12_white)
        binding.sceneLoveTxt.setTextAppearance(R.style.text_12_white)

        binding.sceneHeartthrobLine.visibility = View.GONE
        binding.sceneIntimacyLine.visibility = View.GONE
        binding.sceneAmbiguousLine.visibility = View.GONE
        binding.sceneLoveLine.visibility = View.GONE

        // 设置选中的tab
        when (selectedIndex) {
            0 -> {
                binding.sceneHeartthrobTxt.setTextAppearance(R.style.text_15_white)
                binding.sceneHeartthrobLine.visibility = View.VISIBLE
            }
            1 -> {
                binding.sceneIntimacyTxt.setTextAppearance(R.style.text_15_white)
                binding.sceneIntimacyLine.visibility = View.VISIBLE
            }
            2 -> {
                binding.sceneAmbiguousTxt.setTextAppearance(R.style.text_15_white)
                binding.sceneAmbiguousLine.visibility = View.VISIBLE
            }
            3 -> {
                binding.sceneLoveTxt.setTextAppearance(R.style.text_15_white)
                binding.sceneLoveLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * positionImg picks the edit: -1 appends, 0 or 1 replaces that slot. The picked character is
     * applied either after a completed reward ad (lookAds) or directly (sure), with the same steps
     * in both paths.
     */
    fun showAddAIPeopleDialog(aIListData: List<AIDetailsData>, position: Int, positionImg:Int){
        val parentId = AdIdGenerator.generateIdForAdGroupId()
        // Missing slots fall back to 0: a scene with one chosen character gives id = its aiId and
        // id1 = 0.
        val id = sceneListAdapter.dataBean?.get(position)?.chats?.getOrNull(0)?.aiId ?: 0
        val id1 = sceneListAdapter.dataBean?.get(position)?.chats?.getOrNull(1)?.aiId ?: 0

        // 从SceneType中获取副类型
        val sceneType1 = sceneListAdapter.dataBean?.get(position)?.sceneType.toString().dropLast(2)

        val addAIPeopleDialog = AddAIPeopleDialog(this, aIListData, id, id1,sceneType1)
        addAIPeopleDialog.tipListener = (object : AddAIPeopleDialog.TipListener {
            // The flag is set before the ad is shown, so the next onResume keeps the current list
            // instead of reloading it.
            override fun lookAds(dataBean: AIDetailsData?) {
                isNoRefresh =true
                AdShowManager.showRewardAd(
                    this@SceneListActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                        parentId,
                        false,
                        0,
                        loadingDialog
                    ) {
                        // Set only by a successful reward and read when the ad closes.
                        private var isComplete = false
                        override fun onReward(
                            adEcpm: AdEcpmInfo?,
                            materialId: String?,
                            success: Boolean,
                            rewardType: Int,
                            extra: Bundle?
                        ) {
                            super.onReward(adEcpm, materialId, success, rewardType, extra)
                            if (success) {
                                isComplete = true
                            }
                        }

                        // After a successful reward, the ad's close applies the pick exactly as
                        // sure does.
                        override fun onAdClose(adEcpm: AdEcpmInfo?, materialId: String?) {
                            super.onAdClose(adEcpm, materialId)
                            if (isComplete) {
                                // The new entry takes 0 as its first field and copies the picked
                                // character's fields; a null pick gives null fields.
                                val chatData = ChatsData(0, dataBean?.id, dataBean?.aiName, dataBean?.avatar, dataBean?.prompt, dataBean?.introduction)


                                // Any positionImg other than -1, 0 or 1 changes nothing, but the
                                // list is still saved and refreshed.
                                when (positionImg) {
                                    -1 -> {
                                        sceneListAdapter.dataBean?.get(position)?.chats?.add(chatData)
                                    }
                                    0 -> {
                                        sceneListAdapter.dataBean?.get(position)?.chats?.set(0, chatData)
                                    }
                                    1 -> {
                                        sceneListAdapter.dataBean?.get(position)?.chats?.set(1, chatData)
                                    }
                                }
                                //更新聊天记录
                                sceneListAdapter.dataBean?.get(position)?.id?.let {
                                    // Saving under the same key that initObserver reads keeps this
                                    // pick when the list is loaded again.
                                    SpUtil.putObject(this@SceneListActivity,"scene_chats_$it",sceneListAdapter.dataBean?.get(position)?.chats)
                                }
                                // The whole list is rebound, not just the edited row.
                                sceneListAdapter.notifyDataSetChanged()
                                addAIPeopleDialog.dismiss()

                                // 按场景类型末位进入对应的聊天页
                                val st =sceneListAdapter.dataBean?.get(position)?.sceneType?.lastOrNull().toString()
                                // Same routing as an item click, so a pick that reaches the needed
                                // count opens the chat at once: a two-party scene opens after its
                                // first appended character.
                                if (st == "2") {
                                    val singleChats = sceneListAdapter.dataBean?.get(position)?.chats
                                    if (singleChats != null && singleChats.size == 1) {
                                        LogUtil.d(TAG,sceneListAdapter.dataBean?.get(position)?.chats?.get(0)?.aiId.toString())
                                        val intent = Intent(this@SceneListActivity, TwoChatActivity::class.java).apply {
                                            putExtra("SceneData", sceneListAdapter.dataBean?.get(position))
                                        }
                                        startActivity(intent)
                                    }

                                }
                                // A three-party scene opens only once the second slot is filled;
                                // after the first pick the user stays on the list.
                                if (st == "3") {
                                    val singleChats = sceneListAdapter.dataBean?.get(position)?.chats
                                    if (singleChats != null && singleChats.size == 2) {
                                        val intent = Intent(this@SceneListActivity, ThereChatActivity::class.java).apply {
                                            putExtra("SceneData", sceneListAdapter.dataBean?.get(position))
                                        }
                                        startActivity(intent)
                                    }
                                }
                                // 选择人物弹框选择人物按钮点击行为
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_CLICK.value,
                                    "other",
                                    "userClick",
                                    "选人弹窗",
                                    "场景列表选择该人物按钮点击",
                                    "场景列表选择该人物按钮点击",
                                    "",
                                    "场景列表页",
                                    ""
                                )
                            }
                        }

                    },
                    false
                )

                // 选择人物弹框看视频解锁按钮点击行为
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_LOOK_ADS_CLICK.value,
                    "other",
                    "userClick",
                    "选人弹窗",
                    "看视频解锁按钮点击",
                    "看视频解锁按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }

            // The direct path: same update, save, refresh, dismiss and routing as a rewarded pick,
            // without showing an ad or setting isNoRefresh.
            override fun sure(dataBean: AIDetailsData?) {
                val chatData = ChatsData(0, dataBean?.id, dataBean?.aiName, dataBean?.avatar, dataBean?.prompt, dataBean?.introduction)


                // Here, too, -1 appends and 0 or 1 overwrite that slot of the scene's chats.
                when (positionImg) {
                    -1 -> {
                        sceneListAdapter.dataBean?.get(position)?.chats?.add(chatData)
                    }
                    0 -> {
                        sceneListAdapter.dataBean?.get(position)?.chats?.set(0, chatData)
                    }
                    1 -> {
                        sceneListAdapter.dataBean?.get(position)?.chats?.set(1, chatData)
                    }
                }
                //更新聊天记录
                sceneListAdapter.dataBean?.get(position)?.id?.let {
                    // Saved under "scene_chats_<id>", so the next page load restores this choice
                    // over the server's chats.
                    SpUtil.putObject(this@SceneListActivity,"scene_chats_$it",sceneListAdapter.dataBean?.get(position)?.chats)
                }
                // Every visible row is rebound, so the edited row shows the new character.
                sceneListAdapter.notifyDataSetChanged()
                addAIPeopleDialog.dismiss()

                // 按场景类型末位进入对应的聊天页
                val st =sceneListAdapter.dataBean?.get(position)?.sceneType?.lastOrNull().toString()
                // A two-party scene opens TwoChatActivity once exactly one character is chosen.
                if (st == "2") {
                    val singleChats = sceneListAdapter.dataBean?.get(position)?.chats
                    if (singleChats != null && singleChats.size == 1) {
                        LogUtil.d(TAG,sceneListAdapter.dataBean?.get(position)?.chats?.get(0)?.aiId.toString())
                        val intent = Intent(this@SceneListActivity, TwoChatActivity::class.java).apply {
                            putExtra("SceneData", sceneListAdapter.dataBean?.get(position))
                        }
                        startActivity(intent)
                    }

                }
                // A three-party scene opens ThereChatActivity once exactly two characters are
                // chosen.
                if (st == "3") {
                    val singleChats = sceneListAdapter.dataBean?.get(position)?.chats
                    if (singleChats != null && singleChats.size == 2) {
                        val intent = Intent(this@SceneListActivity, ThereChatActivity::class.java).apply {
                            putExtra("SceneData", sceneListAdapter.dataBean?.get(position))
                        }
                        startActivity(intent)
                    }
                }
                // 选择人物弹框选择人物按钮点击行为
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_CLICK.value,
                    "other",
                    "userClick",
                    "选人弹窗",
                    "场景列表选择该人物按钮点击",
                    "场景列表选择该人物按钮点击",
                    "",
                    "场景列表页",
                    ""
                )
            }
        })
        // The dialog is shown before its show event is logged.
        addAIPeopleDialog.show()

        // 选择人物弹框展示行为
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SCENE_SELECT_PEOPLE_DIALOG_SHOW.value,
            "other",
            "userInto",
            "选人弹窗",
            "场景列表选人弹窗展示",
            "场景列表选人弹窗展示",
            "",
            "场景列表页",
            ""
        )
    }

    companion object {
        /**
         * In seconds; startDialogTimer converts it to milliseconds.
         */
        private const val DIALOG_TIMER_SECONDS = 60
        /**
         * Gap in dp passed with topView to applyStatusBarTopInset in initData.
         */
        private const val SCENE_LIST_TOP_GAP_DP = 10
    }

}
