/*
 * Shows the intimacy leaderboard for one AI character: the user's own rank and intimacy value, the
 * AI's avatar and name, and the top list. Loading runs as a chain of view-model results. The
 * featured AI page puts its first id into the shared aiId. The AI config result caches that AI and
 * requests the ranking. The ranking result then fills the header and the adapter. The ad flows
 * feed the same chain: a rewarded ad grants intimacy, and that result updates the value and opens
 * a claim dialog that can show another rewarded ad. aiId lives in the companion object, so every
 * instance shares it, and each use falls back to MainActivity.aiId, which must then be set.
 */
package com.pelvivio.islettale.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.NicknameGenerator
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.ranking.RankingData
import com.pelvivio.islettale.databinding.FragmentIntimacyRankingBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.adapter.IntimacyRankingAdapter
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeAppellationDialog
import com.pelvivio.islettale.ui.dialog.rank.RankSelectAIDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.IntimacyRankingViewModel

/**
 * 亲密度排行榜
 */
class IntimacyRankingFragment :
    BaseFragment<FragmentIntimacyRankingBinding, IntimacyRankingViewModel>() {
    private val TAG = "IntimacyRankingFragment"
    /**
     * Created in initData; the ranking observer updates the list only once this exists, though the
     * header is filled either way.
     */
    private var rnkingAdapter: IntimacyRankingAdapter? = null//排行榜适配器
    /**
     * Resolved from App on first use, so every ad delegate here reports to the app-wide ads view
     * model rather than one owned by this fragment.
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }
    /**
     * Last AI config received; read for the gender passed to the adapter (0 while none has
     * arrived) and for the id sent when the rank-climbing reward is granted.
     */
    private var aiDetailsData: AIDetailsData? = null


    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntimacyRankingBinding {
        return FragmentIntimacyRankingBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<IntimacyRankingViewModel> {
        return IntimacyRankingViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        //排行榜
        viewModel.rankingResult.observe(this@IntimacyRankingFragment) {
            LogUtil.d(TAG, "contentAiAdConfigPageResult: $it")
            // Reset to the normal size first, because an earlier unranked result shrinks it to 10
            // and the other branches set no size.
            binding.tvRankingNumber.setTextSize(15f)
            // myRankNo is compared as a string: "0" or empty means unranked, "1" to "3" swap the
            // number for a gold, silver or bronze icon, and anything else, e.g. "7", is shown as
            // text with the icon hidden.
            if (it.myRankNo == "0" || TextUtils.isEmpty(it.myRankNo)) {
                binding.tvRankingNumber.setTextSize(10f)
                binding.tvRankingNumber.visibility = View.VISIBLE
                binding.ivRankingIcon.visibility = View.GONE
                binding.tvRankingNumber.text = "未上榜"
            } else if (it.myRankNo == "1") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_jin)
            } else if (it.myRankNo == "2") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_yin)
            } else if (it.myRankNo == "3") {
                binding.ivRankingIcon.visibility = View.VISIBLE
                binding.tvRankingNumber.visibility = View.GONE
                binding.ivRankingIcon.setImageResource(R.drawable.ic_tong)
            } else {
                binding.ivRankingIcon.visibility = View.GONE
                binding.tvRankingNumber.visibility = View.VISIBLE
                binding.tvRankingNumber.text = it.myRankNo.toString()
            }
            // The same value goes to both intimacy views; the aiIntimacyAddResult observer later
            // overwrites both with the new total.
            binding.intimacy.text = it.myIntimacyValue
            binding.intimacyValue.text = it.myIntimacyValue
            if (rnkingAdapter != null) {
                val topList = it.topList
                // Falls back to 0 when no AI config has arrived yet, e.g. when a ranking request
                // from the select dialog answers before its config does.
                val gender = aiDetailsData?.gender ?: 0
                rnkingAdapter?.setData(topList, gender)
            }
            if (rnkingAdapter != null) {
                rnkingAdapter!!.notifyDataSetChanged()
            }
        }
        //AI亲密值列表
        viewModel.intimacyListResult.observe(this@IntimacyRankingFragment) {
            LogUtil.d(TAG, "intimacyListResult: $it")
            // Each intimacy list result builds a new selection dialog, so every tap on selectAi
            // that gets a reply opens one.
            showSelectAIDialog(it)
        }
        //某个AI的配置信息
        viewModel.getAiAdConfigResult.observe(this@IntimacyRankingFragment) {
            LogUtil.d(TAG, "getAiAdConfigResult: $it")
            // Cached before the ranking is requested, so the gender and id are at hand when the
            // ranking result and reward callbacks read them.
            aiDetailsData = it
            GlideUtil.loadImage(mContext, it.avatar, binding.aiImg)
            binding.aiName.text = it.aiName
            // Every config result leads here, so any path that reloads the config also reloads the
            // ranking for the current aiId.
            viewModel.ranking(aiId ?: MainActivity.aiId!!, SpUtil.getInt(mContext, "GENDER", 0))

        }
        //修改用户信息
        viewModel.userInfoUpdateResult.observe(this@IntimacyRankingFragment) {
            LogUtil.d(TAG, "userInfoUpdateResult: $it")
            // Only a true result shows the toast and reloads the ranking; a false result does
            // nothing visible.
            if (it) {
                ToastUtil.showMessage("更改成功，请等待审核")
                viewModel.ranking(aiId ?: MainActivity.aiId!!, SpUtil.getInt(mContext, "GENDER", 0))
            }
        }
        //获取AI亲密值
        viewModel.aiIntimacyAddResult.observe(this@IntimacyRankingFragment) {
            // intimacyAfter is the new total; intimacyAdd, the gain, goes to the claim dialog,
            // whose rewarded ad can lead back here with another result and another dialog.
            binding.intimacy.text = it.intimacyAfter.toString()
            binding.intimacyValue.text = it.intimacyAfter.toString()
            showAginUnlockDialog(it.intimacyAdd.toString())
        }
        //获取用户的详细信息
        viewModel.userInfoDetailResult.observe(this@IntimacyRankingFragment) {
            // With no nickname, both name views get a name generated from App.userInfo.id instead.
            if (TextUtils.isEmpty(it?.userNickname)) {
                binding.name.text = NicknameGenerator.generate(App.userInfo.id)
                binding.nickName.text = NicknameGenerator.generate(App.userInfo.id)

            } else {
                binding.name.text = it.userNickname
                binding.nickName.text = it.userNickname
            }

            binding.userId.text = "用户ID：${it.userId}"
        }
        //获取配置的AI列表
        viewModel.contentAiAdConfigPageResult.observe(this@IntimacyRankingFragment) {

            // An empty page leaves aiId and the shown AI as they are. Otherwise the first featured
            // record replaces aiId, even one picked earlier in the select dialog, and its config
            // is loaded, which in turn reloads the ranking.
            if (it.records.size != 0) {
                aiId = it.records[0]?.id.toString()
                //根据AIid获取配置的信息
                viewModel.getAiAdConfig(it.records[0]?.id.toString())
            }

        }
    }

    override fun initData() {
        super.initData()
        // The adapter has to exist before a ranking result arrives, or that result fills only the
        // header.
        rnkingAdapter = IntimacyRankingAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = rnkingAdapter
        GlideUtil.loadGif(mContext, R.drawable.ic_rank_climbing, binding.intimacyUp)
        setHeadImgByGender()
        // Starts the config then ranking chain; if neither aiId nor MainActivity.aiId is set, the
        // !! throws here.
        viewModel.getAiAdConfig(aiId ?: MainActivity.aiId!!)//根据AIid获取配置的信息
        viewModel.userInfoDetail()//获取用户的详细信息
    }

    override fun initClick() {
        super.initClick()
        binding.changeNickname.setOnClickListener {
            showChangeAppellationDialog()
            // Each click logs a behavior event built from the trigger's value and desc, after the
            // dialog is opened.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.value,
                "other",
                "userClick",
                "排行榜",
                BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,
                BehaviorTrigger.AI_RANK_CHANGE_NAME_CLICK.desc,
                "",
                "启动页",
                ""
            )
        }
        //亲密度提升
        binding.intimacyUp.setOnClickListener {
            LogUtil.d(TAG, "intimacyUp---Click")
            // A new transaction id is generated for each tap and handed to this reward delegate.
            val transactionId = AdIdGenerator.generateIdForAdGroupId()
            // The lambda given to the delegate asks for intimacy to be added for the cached AI's
            // id; the aiIntimacyAddResult observer then updates the value and opens the claim
            // dialog.
            AdShowManager.showRewardAd(
                requireActivity(),
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_RANK_INTIMACY_UP.value,
                    transactionId,
                    false,
                    0,
                    (activity as BaseActivity<*, *>).loadingDialog,
                    {
                        viewModel.aiIntimacyAdd(
                            aiDetailsData?.id.toString(),
                            "reward_video"
                        )
                    })
                {
                    var isComplete = false
                    override fun onReward(
                        adEcpmInfo: AdEcpmInfo?,
                        transactionId: String?,
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                        super.onReward(
                            adEcpmInfo,
                            transactionId,
                            isRewardValid,
                            rewardType,
                            extraInfo
                        )
                        if (isRewardValid) {
                            isComplete = true
                        }
                    }

                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transactionId: String?) {
                        super.onAdClose(adEcpmInfo, transactionId)
                    }

                },
                false
            )

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.value,
                "other",
                "userClick",
                "排行榜",
                BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,
                BehaviorTrigger.AI_RANK_RANKCLIMBING_BTN_CLICK.desc,
                "",
                "启动页",
                ""
            )
        }
        //选择AI
        binding.selectAi.setOnClickListener {
            // Empty first argument plus the stored GENDER; the reply arrives through
            // intimacyListResult and opens the selection dialog.
            viewModel.intimacyList("", SpUtil.getInt(mContext, "GENDER", 0))//获取人员
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.value,
                "other",
                "userClick",
                "排行榜",
                BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,
                BehaviorTrigger.AI_RANK_SELECT_PEOPLE_PULL_CLICK.desc,
                "",
                "启动页",
                ""
            )
        }
        //排行榜上的item点击
        rnkingAdapter?.setOnItemClickListener(object : IntimacyRankingAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: RankingData?) {

            }
        })
        // Reloads the AI config, which brings the ranking with it, and the user details.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getAiAdConfig(aiId ?: MainActivity.aiId!!)//根据AIid获取配置的信息
            viewModel.userInfoDetail()//获取用户的详细信息
            // Called at once, so the refresh indicator stops before either request answers.
            it.finishRefresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only when shown again. refresh fetches the featured page, which may replace aiId, while
        // the next call reloads the config for the current aiId at once, so config and ranking can
        // be requested twice with different ids.
        if (!hidden) {
            refresh()
            viewModel.getAiAdConfig(aiId ?: MainActivity.aiId!!)//根据AIid获取配置的信息
        }
    }

    /**
     * Sets both head images to the same drawable; no gender value is read.
     */
    private fun setHeadImgByGender() {
        binding.mineHeadImg.setImageResource(R.drawable.ic_head_img)
        binding.img.setImageResource(R.drawable.ic_head_img)
    }

    /**
     * Redraws the current list, then requests page 1 with 10 featured AIs for the stored gender;
     * the first record of that page becomes aiId.
     */
    fun refresh() {
        setHeadImgByGender()
        if (rnkingAdapter != null) {
            rnkingAdapter!!.notifyDataSetChanged()
        }
        viewModel.contentAiAdConfigPage(
            1,
            10,
            SpUtil.getInt(mContext, "GENDER", 0),
            "featured"
        )//精选推荐AI列表


    }


    /**
     * 更改昵称
     */
    private fun showChangeAppellationDialog() {
        // A new dialog is built on every tap, with listeners bound to this fragment's view model.
        val dialog = ChangeAppellationDialog(mContext)
        dialog.tipListener = object : ChangeAppellationDialog.TipListener {
            // Dismisses first, then submits the nickname; on a true result userInfoUpdateResult
            // reloads the ranking.
            override fun sure(nickStr: String) {
                dialog.dismiss()
                viewModel.userInfoUpdate(nickStr)
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.value,
                    "other",
                    "userClick",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            // The dialog must pass a non-null container, as the !! throws otherwise; the VIP flag
            // from App is handed to the ad call.
            override fun showNativeAdView(adContainer: FrameLayout?) {
                AdShowManager.showNativeAd(
                    requireActivity(),
                    adContainer!!,
                    object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {

                    },
                    App.isVIP()
                )
            }

            // Closing shows an interstitial under the dialog-close trigger, then logs a close
            // event.
            override fun close() {
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        false,
                        0,
                        null,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    "",
                    "启动页",
                    ""
                )
            }

        }
        // The show event is logged right after the dialog is shown, not when the user acts on it.
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.value,
            "other",
            "userInto",
            "排行榜",
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            "",
            "启动页",
            ""
        )

    }

    /**
     * 选择AI
     */
    private fun showSelectAIDialog(aIListData: List<AIDetailsData>) {
        // The dialog receives the list from intimacyListResult to choose from.
        val dialog = RankSelectAIDialog(mContext, aIListData)
        dialog.tipListener = object : RankSelectAIDialog.TipListener {
            override fun sure(msgcontent: String?) {
                // msgcontent is taken as the chosen AI id; if it is null, the calls below fall
                // back to MainActivity.aiId.
                aiId = msgcontent
                viewModel.getAiAdConfig(aiId ?: MainActivity.aiId!!)//根据AIid获取配置的信息
                // The ranking is requested here and again when the config result arrives, so each
                // selection sends two ranking requests.
                viewModel.ranking(aiId ?: MainActivity.aiId!!, SpUtil.getInt(mContext, "GENDER", 0))
                dialog.dismiss()
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.value,
                    "other",
                    "userClick",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,
                    BehaviorTrigger.AI_RANK_SELECT_PEOPLE_CLICK.desc,
                    "",
                    "启动页",
                    ""
                )
            }

        }
        dialog.show()
    }

    /**
     *  免费领取亲密值
     */
    fun showAginUnlockDialog(num: String) {
        // One transaction id per dialog, reused by every lookAds tap in it.
        val transactionId = AdIdGenerator.generateIdForAdGroupId()
        // num is the intimacy just gained, passed through as text for the dialog.
        val dialog = AginUnlockDialog(requireActivity(), num)
        dialog.tipListener = object : AginUnlockDialog.TipListener {
            override fun lookAds() {
                //点击再次看广告
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_AGAIN_LOOK.value,
                        transactionId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        {

                        })
                    {
                        // Set only by a valid reward and read in onAdClose, so intimacy is granted
                        // only after a valid reward and once the ad has closed.
                        var isComplete = false
                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transactionId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            super.onReward(
                                adEcpmInfo,
                                transactionId,
                                isRewardValid,
                                rewardType,
                                extraInfo
                            )
                            if (isRewardValid) {
                                isComplete = true
                            }
                        }

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transactionId: String?) {
                            super.onAdClose(adEcpmInfo, transactionId)
                            // The grant uses aiId rather than the cached config's id, and its
                            // result opens a fresh claim dialog, so claims can repeat.
                            if (isComplete) {
                                viewModel.aiIntimacyAdd(
                                    aiId ?: MainActivity.aiId!!,
                                    "reward_video"
                                )
                            }
                        }

                    },
                    false
                )

                // Logged on each tap, whether or not the ad ends with a reward.
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.value,
                    "other",
                    "userClick",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_AGAIN_CLICK.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            override fun close() {
                // Same interstitial trigger as the nickname dialog's close, so both dialogs show
                // it on close.
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        false,
                        0,
                        null,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_CLOSE.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            // The container must be non-null, as the !! throws otherwise; this dialog uses its own
            // native-ad trigger.
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIMER_DIALOG_NATIVE.value
                    ) {

                    },
                    App.isVIP()
                )
            }


        }
        // The dialog is shown before its show event is logged.
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.value,
            "other",
            "userInto",
            "排行榜",
            BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_RANK_INTIMAY_CLAIM_DIALOG_SHOW.desc,
            "",
            "启动页",
            ""
        )


    }

    companion object {
        /**
         * Shared by all instances and set by the featured-page result and the select dialog; each
         * read falls back to MainActivity.aiId!! when this is null.
         */
        var aiId: String? = null
    }
}
