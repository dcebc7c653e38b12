/*
 * Shows a horizontal carousel of hall entries that snaps one card at a time, with the centred
 * card's introduction and its index shown below it. The view model's celebrityHallResult observer
 * fills carouselDataList. The list is then moved to a large start position, and adapter positions
 * are turned back into list indexes with modulo arithmetic. Scrolling resizes the cards on every
 * frame, and once the carousel stops it sets currentHallData, which the chat button reads. Locked
 * cards are unlocked by watching rewarded ads, and feedback dialog events arrive through a
 * listener that is registered only between onResume and onPause.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.ranking.HallData
import com.pelvivio.islettale.databinding.ActivityHallOfFameBinding
import com.pelvivio.islettale.manage.FeedbackManage
import com.pelvivio.islettale.ui.adapter.CarouselAdapter
import com.pelvivio.islettale.viewmodel.HallOfFameViewModel

/**
 * layoutManager, snapHelper and carouselAdapter are lateinit and are set only in initCarousel, so
 * updateCarouselData and the scroll helpers need initData to have run first.
 */
class HallOfFameActivity : BaseActivity<ActivityHallOfFameBinding, HallOfFameViewModel>() {

    private val tag = "HallOfFameActivity"

    /**
     * Page number and page size sent with the single celebrityHall request made in initData.
     */
    private var pageNo = 1
    private val pageSize = 10

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var carouselAdapter: CarouselAdapter
    /**
     * Holds the current entries, and every adapter or layout position is reduced to an index in
     * this list. Its size is the modulus used by the position arithmetic below.
     */
    private var carouselDataList: MutableList<HallData> = mutableListOf()

    /**
     * Entry at the carousel centre, set only by updateCenterContent. It stays null until the first
     * centre update, so the chat button shows the unlock toast until then.
     */
    private var currentHallData: HallData? = null

    private val adsViewModel by lazy {
        App.getAdsViewModel()
    }


    private lateinit var snapHelper: PagerSnapHelper

    /**
     * Receives feedback dialog events, but only while it is registered by onResume and not yet
     * removed by onPause. Null answers from the dialog are sent to the server as empty strings.
     */
    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun show() {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_SHOW.value,
                "other",
                "userInto",
                "名人堂",
                "名人堂反馈弹框展示",
                "名人堂反馈弹框展示",
                "", "首页", ""
            )
        }

        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            viewModel.submitUserFeedback(peopleStr ?: "", sceneStr ?: "", halloffameStr ?: "")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_SUBMIT.value,
                "other",
                "userClick",
                "名人堂",
                "名人堂反馈弹框提交成功",
                "名人堂反馈弹框提交成功",
                "", "首页", ""
            )
        }

        // Closing the dialog requests an interstitial ad, passing the VIP flag, and then records
        // the close event.
        override fun close() {
            AdShowManager.showIntersAd(
                this@HallOfFameActivity,
                object :
                    IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, false, 0, null, true) {},
                App.isVIP()
            )
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_FAME_FEEDBACK_DIALOG_CLOSE.value,
                "other",
                "userClose",
                "名人堂",
                "名人堂反馈弹框关闭",
                "名人堂反馈弹框关闭",
                "", "首页", ""
            )

        }

    }

    override fun getViewBinding(): ActivityHallOfFameBinding {
        return ActivityHallOfFameBinding.inflate(layoutInflater);
    }

    override fun getViewModelClass(): Class<HallOfFameViewModel> {
        return HallOfFameViewModel::class.java;
    }

    override fun initObserver() {
        super.initObserver()
        // An empty or null records list is only logged, so the entries already shown stay in
        // place.
        viewModel.celebrityHallResult.observe(this) { result ->
            LogUtil.d(tag, "celebrityHallResult records size: ${result.records?.size ?: 0}")
            val records = result.records
            if (!records.isNullOrEmpty()) {
                updateCarouselData(records)
            } else {
                LogUtil.d(tag, "celebrityHallResult records is empty!")
            }
        }
        viewModel.submitUserFeedbackResult.observe(this) { result ->
            if (result) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) { result ->

        }


    }

    override fun initData() {
        super.initData()
        initCarousel()
        // Asks for the first page with the gender saved under "GENDER", which defaults to 0 when
        // nothing is stored.
        viewModel.celebrityHall(
            pageNo, pageSize, SpUtil.getInt(this, "GENDER", 0), ""
        )


    }


    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        // Opens chat for the centred entry only when it is unlocked. The entry id is passed as a
        // string extra.
        binding.button.setOnClickListener {
            if (currentHallData?.unlocked == true) {
                val intent = Intent(this@HallOfFameActivity, ChatActivity::class.java)
                intent.putExtra("aiAdConfigId", "${currentHallData?.id}")
                startActivity(intent)
            } else {
                ToastUtil.showMessage("需要解锁才能互动哦")
            }
        }


        binding.btnFeedback.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_FAME_FEEDBACK_BTN_CLICK.value,
                "other",
                "userClick",
                "名人堂",
                "名人堂反馈按钮点击",
                "名人堂反馈按钮点击",
                "", "首页", ""
            )
            FeedbackManage.showFeedbackDialog(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering here and removing in onPause means dialog callbacks reach this screen only
        // while it is in the foreground.
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records the back event whenever the activity is destroyed, whatever caused it.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.value,
            "other",
            "userClose",
            "名人堂",
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.desc,
            BehaviorTrigger.AI_FAME_BACK_BTN_CLICK.desc,
            "", "首页", ""
        )
    }


    /**
     * Sets up the snapping horizontal list, the adapter callbacks and the scroll listener. The
     * snap helper chooses which child counts as the centre for every other method here.
     */
    private fun initCarousel() {
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.carouselRecyclerView.layoutManager = layoutManager


        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.carouselRecyclerView)

        carouselAdapter = CarouselAdapter(this)
        carouselAdapter.setData(carouselDataList)
        carouselAdapter.setOnItemClickListener(object : CarouselAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: HallData) {
                // The click position is treated as a list index, and the scroll takes the shortest
                // way round the loop to reach it.
                smoothScrollToPosition(position)
                if (dataBean?.unlocked == true) {
                    val intent = Intent(this@HallOfFameActivity, ChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", "${dataBean?.id}")
                    startActivity(intent)

                }
            }

            override fun lookAds(adGroupId: String, dataBean: HallData) {

                AdShowManager.showRewardAd(
                    this@HallOfFameActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_HALL_OF_FAME_UNLOCK.value,
                        adGroupId,
                        false,
                        0,
                        loadingDialog,
                        {
                            // Unlocking needs two ads per entry: with adsNum 0, this ad only
                            // raises it to 1 and redraws the cards. With adsNum 1, the next ad
                            // reports the unlock, marks the entry unlocked and opens chat.
                            if (dataBean?.adsNum!! < 1) {
                                dataBean?.adsNum = dataBean?.adsNum!! + 1
                                val firstVisiblePosition =
                                    layoutManager.findFirstVisibleItemPosition()
                                val lastVisiblePosition =
                                    layoutManager.findLastVisibleItemPosition()
                                if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
                                    // Only the visible range is redrawn, so the count is last
                                    // minus first plus one, for example 99998..100000 gives 3
                                    // items.
                                    carouselAdapter.notifyItemRangeChanged(
                                        firstVisiblePosition,
                                        lastVisiblePosition - firstVisiblePosition + 1
                                    )
                                } else {
                                    // Used when no item position is visible, so the whole list is
                                    // redrawn instead.
                                    carouselAdapter.notifyDataSetChanged()
                                }

                            } else {
                                viewModel.contentAiAdUnlockDetailAdd(
                                    "${dataBean?.id}",
                                    "unlockCelebrity",
                                    adGroupId,
                                    "Celebrity"
                                )
                                dataBean?.unlocked = true
                                val firstVisiblePosition =
                                    layoutManager.findFirstVisibleItemPosition()
                                val lastVisiblePosition =
                                    layoutManager.findLastVisibleItemPosition()
                                if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
                                    carouselAdapter.notifyItemRangeChanged(
                                        firstVisiblePosition,
                                        lastVisiblePosition - firstVisiblePosition + 1
                                    )
                                } else {
                                    carouselAdapter.notifyDataSetChanged()
                                }
                                val intent =
                                    Intent(this@HallOfFameActivity, ChatActivity::class.java)
                                intent.putExtra("aiAdConfigId", "${dataBean?.id}")
                                startActivity(intent)

                            }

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
                                isComplete = true
                            }

                        }

                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)


                        }
                    },
                    false

                )

            }
        })
        binding.carouselRecyclerView.adapter = carouselAdapter

        // Skipped when the list is empty, which is the normal case on first setup, because
        // updateCarouselData does the positioning once data arrives.
        if (carouselDataList.isNotEmpty()) {
            val startPos = getInfiniteStartPosition()
            binding.carouselRecyclerView.post {
                binding.carouselRecyclerView.scrollToPosition(startPos)
            }
        }


        binding.carouselRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll frame so the cards resize as they move, not just when they
                // stop.
                updateItemScale()
            }


            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The centre text and currentHallData change only once the snap has settled, never
                // in the middle of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateItemScale()
                    updateCenterContent()
                }
            }
        })


    }


    /**
     * The snapped centre child gets scale 1.0 and alpha 1.0, and every other attached child gets
     * scale 0.85 and alpha 0.6. Nothing changes when the snap helper finds no centre view.
     */
    private fun updateItemScale() {
        val centerView: View? = getCenterView()
        if (centerView != null) {
            val centerPosition = layoutManager.getPosition(centerView)
            for (i in 0 until binding.carouselRecyclerView.childCount) {
                val child: View = binding.carouselRecyclerView.getChildAt(i)
                val childLayoutPosition = layoutManager.getPosition(child)
                val isCenter = childLayoutPosition == centerPosition
                val scale = if (isCenter) 1.0f else 0.85f
                val alpha = if (isCenter) 1.0f else 0.6f
                child.scaleX = scale
                child.scaleY = scale
                child.alpha = alpha
            }
        }
    }

    private fun updateCenterContent() {
        if (carouselDataList.isEmpty()) return


        val centerView: View? = getCenterView()
        if (centerView != null) {
            val centerPosition = layoutManager.getPosition(centerView)

            // The double modulo keeps the index in range even for a negative position. For
            // example, position 99999 with 3 entries gives 0, so the counter shows "1/3".
            val realPosition = (centerPosition % carouselDataList.size + carouselDataList.size) % carouselDataList.size
            currentHallData = carouselDataList[realPosition]
            binding.content.text = currentHallData?.introduction ?: ""
            binding.tvCount.text = "${realPosition + 1}/${carouselDataList.size}"
            LogUtil.d(tag, "updateCenterContent realPosition=$realPosition, aiName=${currentHallData?.aiName}")
        }
    }


    private fun getCenterView(): View? {
        // Uses the view the snap helper would settle on as the centre, so scaling and content both
        // follow the same choice.
        return snapHelper.findSnapView(layoutManager)
    }



    /**
     * Rounds 100000 down to a multiple of the list size, so the start position maps to index 0 and
     * leaves plenty of room to scroll either way. For example, size 3 gives 99999 and size 7 gives
     * 99995.
     */
    private fun getInfiniteStartPosition(): Int {
        if (carouselDataList.isEmpty()) return 0
        val size = carouselDataList.size
        val base = 100000
        return base - (base % size)
    }


    private fun smoothScrollToPosition(targetRealPos: Int) {
        // With no entries there is no modulus to work with, so the position is passed on
        // unchanged.
        if (carouselDataList.isEmpty()) {
            binding.carouselRecyclerView.smoothScrollToPosition(targetRealPos)
            return
        }

        val size = carouselDataList.size

        // 获取当前居中项的 position
        val centerView = getCenterView()
        val adapterCenterPos = if (centerView != null) {
            layoutManager.getPosition(centerView)
        } else {
            // With no centre view, the code assumes the carousel is still at its start position.
            getInfiniteStartPosition()
        }

        // 当前 realPosition
        val currentRealPos = ((adapterCenterPos % size) + size) % size

        // 计算最短路径
        var delta = targetRealPos - currentRealPos
        // The delta is brought into about half the list size in either direction. For example,
        // with 5 entries, going from index 4 to 0 gives -4 + 5 = 1, one step forward, and going
        // from 0 to 4 gives 4 - 5 = -1.
        if (delta > size / 2) {
            delta -= size
        } else if (delta < -size / 2) {
            delta += size
        }

        var targetAdapterPos = adapterCenterPos + delta

        binding.carouselRecyclerView.smoothScrollToPosition(targetAdapterPos)
    }



    /**
     * Replaces the whole list, redraws it, and moves back to the start position, so any earlier
     * scroll place and unlock redraw state is dropped.
     */
    fun updateCarouselData(dataList: List<HallData>) {
        LogUtil.d(tag, "updateCarouselData size: ${dataList.size}")
        carouselDataList.clear()
        carouselDataList.addAll(dataList)
        carouselAdapter.setData(carouselDataList)
        carouselAdapter.notifyDataSetChanged()

        if (carouselDataList.isNotEmpty()) {
            val startPos = getInfiniteStartPosition()
            // The outer post runs the scroll after the adapter change is laid out. The inner post
            // waits for the layout at the new position, so the snap view and the centre content
            // reflect index 0.
            binding.carouselRecyclerView.post {
                binding.carouselRecyclerView.scrollToPosition(startPos)
                binding.carouselRecyclerView.post {

                    updateCenterContent()
                }
            }
        }

    }


}
