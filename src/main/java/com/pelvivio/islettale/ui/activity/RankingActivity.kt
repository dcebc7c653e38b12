/*
 * Shows an intimacy leaderboard for one AI character, picked by the aiAdConfigId intent extra,
 * together with the user's own rank, intimacy value and nickname. initData asks the view model for
 * the AI config and the user detail. The AI config observer stores the AI and then requests the
 * ranking, whose observer fills the rank badge and the list. The rank-climb button and the unlock
 * dialog play reward ads that lead to aiIntimacyAdd, and each add result opens the unlock dialog
 * again. Most clicks and dialog shows also send a behaviorAdd event.
 */
package com.pelvivio.islettale.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.NicknameGenerator
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.ranking.RankingData
import com.pelvivio.islettale.databinding.ActivityRankingBinding
import com.pelvivio.islettale.ui.adapter.IntimacyRankingAdapter
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.ui.dialog.rank.RankSelectAIDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.IntimacyRankingViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * getViewBinding and getViewModelClass supply the binding and view model types that BaseActivity
 * is parameterised with.
 */
class RankingActivity : BaseActivity<ActivityRankingBinding, IntimacyRankingViewModel>() {


    private val TAG = "RankingActivity"

    /**
     * Null until the first getAiAdConfigResult arrives. It feeds the gender passed to the ranking
     * adapter and the AI id used by the rank-climb reward.
     */
    private var aiDetailsData: AIDetailsData? = null


    //排行
    private var rnkingAdapter: IntimacyRankingAdapter? = null


    /**
     * Current AI for every config, ranking and again-reward request; read in initData and replaced
     * when an AI is picked in RankSelectAIDialog.
     */
    var aiAdConfigId: String = ""

    /**
     * Taken from App, so the ad state is shared with every other screen that uses
     * App.getAdsViewModel().
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(): ActivityRankingBinding {
        return ActivityRankingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<IntimacyRankingViewModel> {
        return IntimacyRankingViewModel::class.java
    }

    /**
     * 重写 initObserver 方法
     */
    override fun initObserver() {
        super.initObserver()

        // Maps myRankNo to the badge: "0" or empty shows 未上榜 at 10sp, "1"/"2"/"3" show the
        // ic_jin/ic_yin/ic_tong icons with the text hidden, and anything else shows the number as
        // text, e.g. "7" gives text "7" at 15sp.
        viewModel.rankingResult.observe(this) { data ->
            LogUtil.d(TAG, "contentAiAdConfigPageResult: $data")
            // Reset on every result because the not-ranked branch shrinks the text to 10sp;
            // without this a later numeric rank would stay small.
            binding.tvRankingNumber.textSize = 15f
            // Ranks are compared as strings, and TextUtils.isEmpty also treats null as not ranked.
            if (data.myRankNo == "0" || TextUtils.isEmpty(data.myRankNo)) {
                //未上榜
                binding.tvRankingNumber.textSize = 10f
                binding.ivRankingIcon.visibility = View.GONE
                binding.tvRankingNumber.visibility = View.VISIBLE
                binding.tvRankingNumber.text = "未上榜"
            } else if (data.myRankNo == "1") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_jin)
            } else if (data.myRankNo == "2") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_yin)
            } else if (data.myRankNo == "3") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_tong)
            } else {
                binding.ivRankingIcon.visibility = View.GONE
                binding.tvRankingNumber.visibility = View.VISIBLE
                binding.tvRankingNumber.text = data.myRankNo.toString()
            }
            // The header label and the value label show the same text.
            binding.intimacy.text = data.myIntimacyValue
            binding.intimacyValue.text = data.myIntimacyValue
            // Gender falls back to 0 while aiDetailsData is still null; notifyDataSetChanged then
            // redraws the whole list.
            rnkingAdapter?.setData(data.topList, aiDetailsData?.gender ?: 0)
            rnkingAdapter?.notifyDataSetChanged()

        }
        // Each emission opens a new selection dialog, so one click on selectAi gives one dialog.
        viewModel.intimacyListResult.observe(this) { list ->
            LogUtil.d(TAG, "intimacyListResult: $list")
            showSelectAIDialog(list)
        }
        // Ranking is requested only from here and a few user actions, so on this path the AI (and
        // its gender) is stored before the ranking list is filled.
        viewModel.getAiAdConfigResult.observe(this) { data ->
            LogUtil.d(TAG, "getAiAdConfigResult: $data")
            aiDetailsData = data
            GlideUtil.loadImage(this@RankingActivity, data.avatar, binding.aiImg)
            binding.aiName.text = data.aiName
            // User gender is read from SharedPreferences key "GENDER", defaulting to 0.
            viewModel.ranking(aiAdConfigId, SpUtil.getInt(this, "GENDER", 0))

        }

        // Only a true result shows the toast and reloads the ranking; false is ignored silently.
        viewModel.userInfoUpdateResult.observe(this) { data ->
            LogUtil.d(TAG, "userInfoUpdateResult: $data")
            if (data) {
                ToastUtil.showMessage("更改成功，请等待审核")
                viewModel.ranking(aiAdConfigId, SpUtil.getInt(this, "GENDER", 0))

            }

        }

        // The new total replaces both intimacy labels directly without reloading the ranking, and
        // the added amount is handed to the unlock dialog as text.
        viewModel.aiIntimacyAddResult.observe(this) { data ->
            binding.intimacy.text = data.intimacyAfter.toString()
            binding.intimacyValue.text = data.intimacyAfter.toString()
            showAginUnlockDialog(data.intimacyAdd.toString())
        }
        // With no nickname, both labels get a name from NicknameGenerator for App.userInfo.id.
        viewModel.userInfoDetailResult.observe(this) { data ->
            if (TextUtils.isEmpty(data?.userNickname)) {
                binding.name.text = NicknameGenerator.generate(App.userInfo.id)
                binding.nickName.text = NicknameGenerator.generate(App.userInfo.id)
            } else {
                binding.name.text = data.userNickname
                binding.nickName.text = data.userNickname
            }
            binding.userId.text = "用户ID：${data.userId}"
        }
    }

    /**
     * The adapter is created here; initClick attaches its item listener through a safe call, so
     * that listener is set only if this has already run.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()


        // A missing extra gives null, and toString() turns it into the text "null", which is then
        // sent as the AI id.
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()
        rnkingAdapter = IntimacyRankingAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = rnkingAdapter

        // The rank-climb button shows an animated image.
        GlideUtil.loadGif(this@RankingActivity, R.drawable.ic_rank_climbing, binding.intimacyUp)
        setHeadImgByGender()
        // Starts the chain config → ranking through the getAiAdConfigResult observer.
        viewModel.getAiAdConfig(aiAdConfigId)
        viewModel.userInfoDetail()
    }


    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        // The dialog is shown before its click event is logged.
        binding.changeNickname.setOnClickListener {
            showChangeAppellationDialog()
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "排行榜",
                behaviorTargetType = BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,
                contentName = BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,
                contentDetail = "",
                referer = "启动页",
                behaviorDetail = "",
            )
        }

        // Every click makes a new ad group id, so each reward ad is tracked on its own.
        binding.intimacyUp.setOnClickListener {

            LogUtil.d("IntimacyRankingFragment", "intimacyUp---Click")
            val adGroupId = AdIdGenerator.generateIdForAdGroupId()
            // hasReward calls aiIntimacyAdd without checking isSucc. The AI id comes from
            // aiDetailsData, so before the config loads it is sent as "null".
            AdShowManager.showRewardAd(this@RankingActivity, object : RewardAdStateDelegate(
                adsViewModel = adsViewModel,
                adTrigger = AdTrigger.AI_RANK_INTIMACY_UP.value,
                adGroupId = adGroupId, // 唯一且不为空
                dialog = loadingDialog,
                hasReward = { isSucc -> // 刷广告回调 isSucc 是否刷新成功
                    viewModel.aiIntimacyAdd(aiDetailsData?.id.toString(), "reward_video")
                }
            ) {
                var isComplete: Boolean = false

                override fun onReward(
                    adEcpmInfo: AdEcpmInfo?,
                    transId: String?,
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?,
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

                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                }
            }, false)
            // Logged as soon as the ad is requested, not after it ends.
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "排行榜",
                behaviorTargetType = BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,
                contentName = BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,
                contentDetail = "",
                referer = "启动页",
                behaviorDetail = "",
            )
        }
        // The result arrives in intimacyListResult, which opens showSelectAIDialog.
        binding.selectAi.setOnClickListener {
            viewModel.intimacyList(
                "",
                SpUtil.getInt(this, "GENDER", 0)
            )
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "排行榜",
                behaviorTargetType = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,
                contentName = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,
                contentDetail = "",
                referer = "启动页",
                behaviorDetail = "",
            )
        }

        rnkingAdapter?.apply {
            setOnItemClickListener(object : IntimacyRankingAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int, dataBean: RankingData?) {

                }
            })
        }
        // Refresh repeats the start-up requests: config (which chains ranking) and user info.
        binding.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            viewModel.getAiAdConfig(aiAdConfigId)
            viewModel.userInfoDetail()
            // The spinner stops at once rather than waiting for the responses.
            refreshLayout.finishRefresh()
        }
    }

    /**
     * Each resume refetches the config and so also reloads the ranking through the observer.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getAiAdConfig(aiAdConfigId)
    }

    /**
     * Both avatars get the same ic_head_img drawable whatever the gender.
     */
    private fun setHeadImgByGender() {
        binding.mineHeadImg.setImageResource(R.drawable.ic_head_img)
        binding.img.setImageResource(R.drawable.ic_head_img)
    }


    /**
     * 昵称修改
     */
    private fun showChangeAppellationDialog() {
        // 新建对话框
        val dialog = ChangeAppellationDialog(this)
        // Closing shows an interstitial that waits for ad data, with App.isVIP() passed along, and
        // then logs the close.
        dialog.tipListener = (object : ChangeAppellationDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@RankingActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        isWaitAdData = true
                    ) {},
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.value,
                    behaviorModule = "other",
                    behaviorType = "userClose",
                    behaviorTarget = "排行榜",
                    behaviorTargetType = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    contentName = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    contentDetail = "",
                    referer = "启动页",
                    behaviorDetail = "",
                )
            }

            // Dismisses first, then sends the new nickname; a true result reloads the ranking
            // through userInfoUpdateResult.
            override fun sure(nicknameStr: String) {
                dialog.dismiss()

                viewModel.userInfoUpdate(nicknameStr)
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "排行榜",
                    behaviorTargetType = BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    contentName = BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    contentDetail = "",
                    referer = "启动页",
                    behaviorDetail = "",
                )
            }

            // nativeAdView is force-unwrapped, so a null container from the dialog throws here.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@RankingActivity, nativeAdView!!, object : NativeAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
                    ) {
                    }, App.isVIP()
                )
            }
        })
        // 显示对话框
        dialog.show()
        // Logs the dialog-show event right after show().
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.value,
            behaviorModule = "other",
            behaviorType = "userInto",
            behaviorTarget = "排行榜",
            behaviorTargetType = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            contentName = BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            contentDetail = "",
            referer = "启动页",
            behaviorDetail = "",
        )
    }

    /**
     * Lists the AIs from intimacyList and switches the screen to the one the user picks.
     */
    private fun showSelectAIDialog(aIListData: List<AIDetailsData>) {
        // 新建对话框
        val dialog = RankSelectAIDialog(this, aIListData)
        dialog.tipListener = (object : RankSelectAIDialog.TipListener {
            override fun sure(aiId: String?) {
                // Stored before any request so later refreshes, resumes and again-rewards use the
                // new AI. A null id becomes an empty string.
                aiAdConfigId = aiId.orEmpty()
                // The config observer also calls ranking, so picking an AI requests the ranking
                // twice: once here and once after the config returns.
                viewModel.getAiAdConfig(aiId.orEmpty())
                viewModel.ranking(
                    aiId.orEmpty(),
                    SpUtil.getInt(this@RankingActivity, "GENDER", 0)
                )
                dialog.dismiss()
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "排行榜",
                    behaviorTargetType = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,
                    contentName = BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,
                    contentDetail = "",
                    referer = "启动页",
                    behaviorDetail = "",
                )
            }
        })
        // 显示对话框
        dialog.show()
    }

    /**
     * 解锁
     */
    fun showAginUnlockDialog(num: String) {
        // Made once per dialog, so every lookAds tap in the same dialog reuses this group id.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()

        // 新建对话框
        val dialog = AginUnlockDialog(this, num)
        dialog.tipListener = (object : AginUnlockDialog.TipListener {
            // Same interstitial-on-close pattern as the nickname dialog, with a different event
            // logged.
            override fun close() {
                AdShowManager.showIntersAd(
                    this@RankingActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        isWaitAdData = true
                    ) {},
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.value,
                    behaviorModule = "other",
                    behaviorType = "userClose",
                    behaviorTarget = "排行榜",
                    behaviorTargetType = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    contentName = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    contentDetail = "",
                    referer = "启动页",
                    behaviorDetail = "",
                )
            }

            // Unlike the rank-climb button, intimacy is granted here only from onAdClose, and only
            // after a valid reward.
            override fun lookAds() {
                // 弹广告
                AdShowManager.showRewardAd(
                    this@RankingActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel = adsViewModel,
                        adTrigger = AdTrigger.AI_AGAIN_LOOK.value,
                        adGroupId = adGroupId, // 唯一且不为空
                        dialog = loadingDialog,
                        hasReward = { isSucc -> // 刷广告回调 isSucc 是否刷新成功

                        }
                    ) {
                        // Belongs to this delegate instance, so every ad shown starts as not
                        // complete.
                        var isComplete: Boolean = false

                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?,
                        ) {
                            super.onReward(
                                adEcpmInfo,
                                transId,
                                isRewardValid,
                                rewardType,
                                extraInfo
                            )
                            // Only a valid reward marks the ad complete; onAdClose reads the flag
                            // later.
                            if (isRewardValid) {
                                isComplete = true
                            }
                        }

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                            // A completed ad sends aiIntimacyAdd with aiAdConfigId rather than
                            // aiDetailsData.id. Its result reaches aiIntimacyAddResult, which
                            // opens a new AginUnlockDialog, so claims can repeat one dialog after
                            // another.
                            if (isComplete) {
                                viewModel.aiIntimacyAdd(aiAdConfigId, "reward_video")

                            }
                        }
                    }, false
                )
                // Logged when the ad is requested, whether or not it completes.
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "排行榜",
                    behaviorTargetType = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    contentName = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    contentDetail = "",
                    referer = "启动页",
                    behaviorDetail = "",
                )
            }

            // The container is force-unwrapped here too; a null one throws.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@RankingActivity, nativeAdView!!, object : NativeAdStateDelegate(
                        adsViewModel = adsViewModel,
                        trigger = AdTrigger.AI_TIMER_DIALOG_NATIVE.value,
                    ) {}, App.isVIP()
                )
            }
        })
        // 显示对话框
        dialog.show()
        // Logs the dialog-show event after show().
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.value,
            behaviorModule = "other",
            behaviorType = "userInto",
            behaviorTarget = "排行榜",
            behaviorTargetType = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            contentName = BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            contentDetail = "",
            referer = "启动页",
            behaviorDetail = "",
        )
    }
}
