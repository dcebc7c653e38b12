/*
 * Hosts the home screen's four content tabs and the next-day gift entry that floats over them. Tab
 * buttons swap the tab icons and call showFragment, which keeps one child fragment per tag and
 * hides the rest, so a tab is reused on later visits. The gift float view, the gift dialog and the
 * claim flow all feed off HomeViewModel.activityEntries(): each fetch updates day2GiftClaimable
 * and the view's visibility, and pushes the new state into the dialog if it is showing. A claim
 * result triggers a fresh fetch, closing that loop.
 */
package com.pelvivio.islettale.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.activity.NewUserDay2GiftEntryData
import com.pelvivio.islettale.databinding.FragmentHomeBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.SearchActivity
import com.pelvivio.islettale.ui.activity.TaskActivity
import com.pelvivio.islettale.ui.dialog.NextDayGiftDialog
import com.pelvivio.islettale.viewmodel.home.HomeViewModel

class HomeFragment : BaseFragment<FragmentHomeBinding, HomeViewModel>() {
    /**
     * These tags key each tab's fragment in childFragmentManager, so showFragment can find and
     * reuse it instead of adding a second copy.
     */
    companion object {
        private const val TAG_SELECT = "SelectFragment"
        private const val TAG_POPULARITY = "PopularityFragment"
        private const val TAG_MULTI_SCENE = "MultiSceneFragment"
        private const val TAG_PLOT_STORY = "PlotStoryFragment"
    }

    /**
     * Holds the most recently created dialog so the observers can update or dismiss it; each
     * showNextDayGiftDialog call replaces it.
     */
    private var nextDayGiftDialog:NextDayGiftDialog? = null
    /**
     * Mirrors the last entry status seen: true only when the entry exists with status "CLAIMABLE".
     * The dialog reads it when it is created.
     */
    private var day2GiftClaimable = false

    private val TAG = "HomeFragment"
    private var pendingGenderApi = 0

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.updateGenderResult.observe(viewLifecycleOwner) { success ->
            if (success) {
                // A pendingGenderApi of 1 is stored as 1; any other value is stored as 0.
                val newGender = if (pendingGenderApi == 1) 1 else 0
                SpUtil.putInt(mContext, "GENDER", newGender)
                (activity as? MainActivity)?.refreshGenderRequests()
                ToastUtil.showMessage("性别修改成功")
                (activity as BaseActivity<*, *>).loadingDialog.dismiss()
            } else {
                ToastUtil.showMessage("性别修改失败")
            }
        }

        // A map without the "NEW_USER_DAY2_GIFT" key yields a null entry, which hides the float
        // view and its label.
        viewModel.activityEntriesResult.observe(viewLifecycleOwner){ value ->
            val entry = value["NEW_USER_DAY2_GIFT"] as NewUserDay2GiftEntryData?
            (activity as? MainActivity)?.onNextDayGiftPopupRecommended(entry?.popupRecommended == true)
            if (entry == null) {
                binding.giftFloatView.visibility = View.GONE
                binding.root.findViewById<View>(R.id.giftFloatWord).visibility = View.GONE
                day2GiftClaimable = false
            } else {
                binding.giftFloatView.visibility = View.VISIBLE
                binding.root.findViewById<View>(R.id.giftFloatWord).visibility = View.VISIBLE
                // Any status other than "CLAIMABLE" still shows the float view but leaves the gift
                // unclaimable.
                val s = entry.status == "CLAIMABLE"
                day2GiftClaimable = s
            }
            val dialog = nextDayGiftDialog
            // Updates reach only a dialog that is on screen; a dismissed dialog's reference stays
            // in the field but is skipped here.
            if (dialog != null && dialog.isShowing) {
                dialog.updateClaimable(day2GiftClaimable)
                entry?.todayRemainingSeconds?.let { dialog.updateRemainingSeconds(it.toInt()) }
            }
        }

        viewModel.day2BenefitClaimResult.observe(viewLifecycleOwner){ d ->
            if (d.canClaim == false) {
                ToastUtil.showMessage("领取成功")
                nextDayGiftDialog?.takeIf { it.isShowing }?.dismiss()
            } else {
                d.fulfillmentMessage?.takeIf { it.isNotBlank() }?.let { msg ->
                    ToastUtil.showMessage(msg)
                }
            }
            // Re-fetches the entries after every claim result, so the float view,
            // day2GiftClaimable and any open dialog reflect the new status.
            viewModel.activityEntries()
        }
    }

    override fun initData() {
        super.initData()
        GlideUtil.loadGif(
            mContext,
            R.drawable.ic_home_tomorrow_gift,
            binding.giftFloatView
        )
        viewModel.activityEntries()
        // When the fragment is recreated, the child manager may already hold a restored
        // SelectFragment. Adding one only when the tag is absent avoids stacking a duplicate.
        if (childFragmentManager.findFragmentByTag(TAG_SELECT) == null) {
            showFragment(SelectFragment(), TAG_SELECT)
        }
    }

    override fun initClick() {
        super.initClick()
        binding.selectBtn.setOnClickListener {
            trackTabSwitch("精选")
            switchToSelectTab()
        }
        binding.allBtn.setOnClickListener {
            trackTabSwitch("人气榜")
            switchToAllTab()
        }
        binding.multiSceneBtn.setOnClickListener {
            trackTabSwitch("多人场景")
            switchToMultiSceneTab()
        }
        binding.plotStoryBtn.setOnClickListener {
            trackTabSwitch("剧情故事")
            switchToPlotStoryTab()
        }
        binding.ivHomeSearch.setOnClickListener {
            // The behavior event is logged before the activity starts. SearchActivity receives
            // "home" as its "source" extra.
            viewModel.behaviorAdd(BehaviorTrigger.AI_SEARCH_CLICK.value,
                "other",
                "userClick",
                "首页",
                "点击搜索入口",
                "",
                "",
                "启动页",
                "")
            val context: Context = requireActivity()
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("source", "home"))
        }
        binding.ivHomeTask.setOnClickListener {
            viewModel.behaviorAdd(BehaviorTrigger.AI_TASK_CLICK.value,
                "other",
                "userClick",
                "首页",
                "点击任务入口",
                "",
                "",
                "启动页",
                "")
            val context: Context = requireActivity()
            context.startActivity(Intent(context, TaskActivity::class.java))
        }
        // Tapping the floating gift opens a new dialog each time.
        binding.giftFloatView.onFloatingClick = {
            showNextDayGiftDialog()
        }
    }

    private fun showNextDayGiftDialog() {
        // The dialog starts with the claimable value from the last fetch. The fetch at the end of
        // this method corrects it once the result arrives.
        val dialog = NextDayGiftDialog(requireActivity(), day2GiftClaimable)
        nextDayGiftDialog = dialog
        dialog.apply {
            setTipListener(object : NextDayGiftDialog.TipListener {
                override fun close() {
                }

                // refresh and button only issue ViewModel calls; their results come back through
                // the observers in initObserver.
                override fun refresh() {
                    viewModel.activityEntries()
                }

                override fun button() {
                    viewModel.day2BenefitClaim()
                }

            })
            show()
        }
        // This runs after show(), so isShowing is true when the result lands and the
        // activityEntriesResult observer updates this dialog.
        viewModel.activityEntries()
    }

    /**
     * The event fires on every tab tap, including a tap on the tab already selected.
     */
    private fun trackTabSwitch(tabName: String) {
        PageEventTrack.track(
            page = TrackPage.RECOMMEND,
            trigger = BehaviorTrigger.PAGE_EVENT_TAB_SWITCH,
            behaviorType = "userClick",
            extra = "target_tab=$tabName",
        )
    }

    /**
     * Each switch method sets its own button to the "true" image and the other three to "false"
     * before showing its fragment.
     */
    fun switchToSelectTab() {
        binding.selectBtn.setImageResource(R.drawable.ic_home_select_true)
        binding.allBtn.setImageResource(R.drawable.ic_home_all_false)
        binding.multiSceneBtn.setImageResource(R.drawable.ic_home_multi_scene_false)
        binding.plotStoryBtn.setImageResource(R.drawable.ic_home_plot_story_false)
        showFragment(SelectFragment(), TAG_SELECT)
    }

    fun switchToAllTab() {
        binding.selectBtn.setImageResource(R.drawable.ic_home_select_false)
        binding.allBtn.setImageResource(R.drawable.ic_home_all_true)
        binding.multiSceneBtn.setImageResource(R.drawable.ic_home_multi_scene_false)
        binding.plotStoryBtn.setImageResource(R.drawable.ic_home_plot_story_false)
        // The fresh instance is discarded by showFragment if TAG_POPULARITY already exists. Tabs 1
        // and 2 follow the same pattern with indexes 1 and 2.
        showFragment(HomeSquareTabFragment.newInstance(0), TAG_POPULARITY)
    }

    fun switchToMultiSceneTab() {
        binding.selectBtn.setImageResource(R.drawable.ic_home_select_false)
        binding.allBtn.setImageResource(R.drawable.ic_home_all_false)
        binding.multiSceneBtn.setImageResource(R.drawable.ic_home_multi_scene_true)
        binding.plotStoryBtn.setImageResource(R.drawable.ic_home_plot_story_false)
        showFragment(
            HomeSquareTabFragment.newInstance(1),
            TAG_MULTI_SCENE
        )
    }

    fun switchToPlotStoryTab() {
        binding.selectBtn.setImageResource(R.drawable.ic_home_select_false)
        binding.allBtn.setImageResource(R.drawable.ic_home_all_false)
        binding.multiSceneBtn.setImageResource(R.drawable.ic_home_multi_scene_false)
        binding.plotStoryBtn.setImageResource(R.drawable.ic_home_plot_story_true)
        showFragment(
            HomeSquareTabFragment.newInstance(2),
            TAG_PLOT_STORY
        )
    }

    /**
     * 刷新已添加的精选页（SelectFragment）数据。
     */
    fun refreshGenderRequests() {
        // Hidden fragments still count as added, so a SelectFragment is refreshed even when
        // another tab is in front.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded && fragment is SelectFragment) {
                (fragment as SelectFragment).refresh()
            }
        }
    }

    /**
     * For example, the first tap on the popularity tab adds a new HomeSquareTabFragment under
     * TAG_POPULARITY and hides SelectFragment. A later tap on the select tab shows the existing
     * SelectFragment and hides the popularity one, so tab state survives switching.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        val existingFragment = childFragmentManager.findFragmentByTag(tag)

        val targetFragment = existingFragment ?: fragment

        if (existingFragment == null) {
            transaction.add(R.id.frame, targetFragment, tag)
        } else {
            transaction.show(targetFragment)
        }

        // Hides every other added child, so only the target is visible after the commit.
        childFragmentManager.fragments
            .filter { it !== targetFragment && it.isAdded }
            .forEach { transaction.hide(it) }

        // commit() schedules the transaction rather than running it immediately. A
        // findFragmentByTag call made right after may not yet see an added fragment.
        transaction.commit()
    }
}
