/*
 * Shows whether one role has been invited into the user's moments, and forwards the button press
 * to whoever set onInviteClickListener. The host pushes the state through updateInviteState, which
 * may arrive before or after the view exists. The value is always kept in invited, but the binding
 * is written only while viewReady is true. initData reads the role id and name from the arguments,
 * records a behavior event, marks the view ready and renders whatever state was stored.
 * onDestroyView clears the flag again.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.FragmentFriendBinding
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.home.HomeViewModel

/**
 * 人物详情页 - 朋友圈标签页 Fragment。
 *
 * @description
 *  - 未邀请：提示邀请后可看见 TA 的动态，按钮为“邀请TA入驻我的朋友圈”；
 *  - 已邀请：提示 TA 的动态会出现在朋友圈，按钮为“前往我的朋友圈”。
 *
 * 状态通过 [updateInviteState] 下发；按钮点击通过 [onInviteClickListener] 回调。
 */
class FriendFragment :
    BaseFragment<FragmentFriendBinding, HomeViewModel>() {

    companion object {
        private const val ARG_AI_ID = "aiId"
        private const val ARG_AI_NAME = "aiName"

        /**
         * The id and name travel in the fragment's arguments Bundle, so they are still there if
         * the system recreates the fragment. aiName defaults to an empty string.
         */
        fun newInstance(aiId: String, aiName: String = ""): FriendFragment {
            return FriendFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AI_ID, aiId)
                    putString(ARG_AI_NAME, aiName)
                }
            }
        }
    }

    private val TAG = "FriendFragment"

    /** 角色AI ID */
    private var aiId: String = ""

    /** 角色名称 */
    private var aiName: String = ""

    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    /** 当前是否已邀请入驻 */
    private var invited: Boolean = false

    /** 按钮点击回调 */
    var onInviteClickListener: (() -> Unit)? = null

    /** View 是否就绪：就绪前不能直接操作 binding */
    private var viewReady: Boolean = false

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFriendBinding {
        return FragmentFriendBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initData() {
        super.initData()
        // Missing arguments fall back to empty strings.
        aiId = arguments?.getString(ARG_AI_ID) ?: ""
        aiName = arguments?.getString(ARG_AI_NAME) ?: ""

        //朋友圈事件
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_FRIEND_EVENT.value,
            "other",
            "other",
            "人物详情页",
            BehaviorTrigger.AI_FRIEND_EVENT.desc,
            BehaviorTrigger.AI_FRIEND_EVENT.desc,
            "朋友圈展示${aiId}-$aiName",
            "启动页",
            ""
        )
        // Set before the first render, so any updateInviteState call from now on updates the UI
        // immediately.
        viewReady = true
        renderInviteState()
    }

    override fun initClick() {
        super.initClick()
        binding.btnInvite.setOnClickListener {
            onInviteClickListener?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, updateInviteState only stores the value; it is rendered the next time
        // initData runs.
        viewReady = false
    }

    /**
     * 更新邀请状态；View 已就绪时立即刷新本 Tab 的 UI。
     */
    fun updateInviteState(invited: Boolean) {
        this.invited = invited
        if (viewReady) renderInviteState()
    }

    private fun renderInviteState() {
        // The two states differ only in the prompt text, the button text and the button
        // background.
        if (invited) {
            // 已邀请
            binding.tvInviteState.text = "TA的动态会自动出现在你的朋友圈"
            binding.btnInvite.text = "前往我的朋友圈"
            binding.btnInvite.setBackgroundResource(R.drawable.bg_moments_invited_btn)
        } else {
            // 未邀请
            binding.tvInviteState.text = "邀请TA入驻后，可在朋友圈看见TA发布的动态"
            binding.btnInvite.text = "邀请TA入驻我的朋友圈"
            binding.btnInvite.setBackgroundResource(R.drawable.bg_moments_invite_btn)
        }
    }
}
