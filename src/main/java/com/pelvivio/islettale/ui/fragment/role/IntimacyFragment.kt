/*
 * Shows an intimacy screen for one AI role with three actions: watch a rewarded ad to raise
 * intimacy, open the VIP screen, or open chat. The role id and name are stored as arguments by
 * newInstance, read back in initData, and appended to the behavior events sent through
 * HomeViewModel. When an ad grants its reward, the ViewModel is asked to boost intimacy using that
 * ad's transaction id. The observer registered in initObserver then fires onIntimacyBoostSuccess
 * when the result arrives. The host activity must be a BaseActivity, because its loading dialog is
 * cast out and handed to the ad delegate.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.IntimacyBoostByAdData
import com.pelvivio.islettale.databinding.FragmentIntimacyBinding
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.HomeViewModel

class IntimacyFragment : BaseFragment<FragmentIntimacyBinding, HomeViewModel>() {

    private val TAG = "IntimacyFragment"

    var aiId:String=""
    var aiName:String=""

    /**
     * Set by the host. It is called on every value emitted by intimacyBoostByAdResult, and the
     * data's content is not inspected. If it is left null, a successful boost only writes the log
     * line.
     */
    var onIntimacyBoostSuccess: (() -> Unit)? = null

    /**
     * Resolved from App on first use, which is the first lookAds click.
     */
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() } // 获取AdsViewModel

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntimacyBinding {
        return FragmentIntimacyBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()

        val observer = androidx.lifecycle.Observer<IntimacyBoostByAdData> { data ->
            Log.d(TAG, "intimacyBoostByAdResult: $data")
            onIntimacyBoostSuccess?.invoke()
        }
        // The fragment itself, not its view, is the lifecycle owner here.
        viewModel.intimacyBoostByAdResult.observe(this, observer)
    }

    override fun initData() {
        super.initData()
        // Missing arguments fall back to empty strings. The event texts then end in a bare "-",
        // and intimacyBoostByAd receives an empty id.
        aiId=arguments?.getString(ARG_AI_ID) ?: ""
        aiName=arguments?.getString(ARG_AI_NAME) ?: ""
        FontManager.applyFont(binding.lookAdsText, 2)
        FontManager.applyFont(binding.openVipText, 2)
        FontManager.applyFont(binding.chatText, 2)
    }

    companion object {
        private const val ARG_AI_ID = "aiId" // 定义aiId的参数名
        private const val ARG_AI_NAME = "aiName" // 定义aiName的参数名

        /**
         * aiName defaults to an empty string, so callers only have to supply the role id.
         */
        fun newInstance(aiId: String,aiName: String=""): IntimacyFragment {
            val fragment = IntimacyFragment()
            val args = Bundle().apply {
                putString(ARG_AI_ID, aiId)
                putString(ARG_AI_NAME, aiName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun initClick() {
        super.initClick()
        binding.lookAds.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "点击观看视频-$aiId-$aiName",
                "启动页",
                ""
            )
            // A new id is generated on each click. The same value goes to the ad delegate and to
            // intimacyBoostByAd, which ties the boost request to this ad showing.
            val transId = AdIdGenerator.generateIdForAdGroupId()
            // The result of the boost is not handled in this call. The reward callback only logs
            // the event and sends the request, and the response reaches onIntimacyBoostSuccess
            // through the observer.
            AdShowManager.showRewardAd(
                requireActivity(),
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_ROLE_CENTER_UP_INTIMACY.value,
                    transId,
                    false,
                    0,
                    (activity as BaseActivity<*, *>).loadingDialog,
                    { success ->
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                            "other",
                            "other",
                            "人物详情页",
                            BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                            BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                            "亲密度解锁成功-$aiId-$aiName",
                            "启动页",
                            ""
                        )

                        // This is the only place the boost is requested, so intimacy changes only
                        // after the delegate reports a reward.
                        viewModel.intimacyBoostByAd(aiId, transId)
                    }
                ) {
                    // A failure event is logged on close when the unlock did not succeed, in
                    // addition to whatever the base delegate does.
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)

                        // The failure event is written only when the ad closes without a reward
                        // having been granted. A rewarded close has already been logged as a
                        // success by the callback above.
                        if (!isRewardArrived()) {
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                                "other",
                                "other",
                                "人物详情页",
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                                "亲密度解锁失败-$aiId-$aiName",
                                "启动页",
                                ""
                            )
                        }

                    }
                },
                false
            )
            // This event is sent straight after showRewardAd returns rather than from an ad
            // callback. It is therefore logged on every click, whatever the ad does afterwards.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "other",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "提升亲密度广告展示-$aiId-$aiName",
                "启动页",
                ""
            )
        }

        binding.openVip.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                BehaviorTrigger.AI_UP_INTIMACY_EVENT.desc,
                "点击开通会员-$aiId-$aiName",
                "启动页",
                ""
            )
            // Opens the VIP screen on top of the current activity without finishing it.
            requireActivity().startActivity(Intent(requireActivity(), VipNewActivity::class.java))
        }
        binding.chat.setOnClickListener {

            val intent = Intent(requireActivity(), MainChatActivity::class.java)
            // The chat screen receives the role id under the key "aiAdConfigId". Unlike the other
            // two buttons, this click logs no behavior event.
            intent.putExtra("aiAdConfigId", aiId)
            requireActivity().startActivity(intent)
        }
    }
}
