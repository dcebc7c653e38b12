/*
 * Shows a horizontal strip of classroom categories above a vertical list of videos, and opens a
 * player for a tapped video. On startup it requests the categories. When they arrive, an all-entry
 * with a null id is put first and selected, and the video list is requested with that null id.
 * Tapping a category requests the list again by its id. Tapping a video records its orientation
 * and requests its detail, and the detail observer starts VideoPlayActivity with the URL, texts,
 * minimum watch time and orientation.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.activity.ClassroomCategoryData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomVideoData
import com.pelvivio.islettale.databinding.ActivityVideoBinding
import com.pelvivio.islettale.ui.adapter.VideoAdapter
import com.pelvivio.islettale.ui.adapter.VideoBean
import com.pelvivio.islettale.ui.adapter.VideoCategoryAdapter
import com.pelvivio.islettale.ui.adapter.VideoCategoryBean
import com.pelvivio.islettale.viewmodel.ClassroomViewModel

class VideoActivity : BaseActivity<ActivityVideoBinding, ClassroomViewModel>() {

    private val categoryAdapter = VideoCategoryAdapter()
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Minimum watch time read from the launching intent, 0 when absent, and passed unchanged to
     * the player.
     */
    private var minWatchSeconds: Int = 0
    /**
     * Orientation of the last tapped video, used only when the detail response has none. It starts
     * at 1, the same default toVideoBean gives.
     */
    private var pendingOrientation: Int = 1

    override fun getViewBinding(): ActivityVideoBinding =
        ActivityVideoBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ClassroomViewModel> = ClassroomViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.categoryListResult.observe(this) { categories: List<ClassroomCategoryData> ->
            val merged = mutableListOf<VideoCategoryBean>().apply {
                add(VideoCategoryBean(null, CATEGORY_ALL))
                addAll(categories.map { VideoCategoryBean(it.id, it.name ?: "") })
            }
            // Index 0 is the prepended all-entry, so it starts selected, and the request below
            // uses its null id so the first list agrees with that selection.
            categoryAdapter.setData(merged, 0)
            viewModel.videoList(null)
        }
        viewModel.videoListResult.observe(this) { videos ->
            videoAdapter.setData(videos.map { toVideoBean(it) })
        }
        viewModel.videoDetailResult.observe(this) { detail ->
            val url = detail.videoUrl
            // A null or blank URL, such as "  ", shows a toast instead of starting the player.
            if (!url.isNullOrBlank()) {
                startActivity(Intent(this, VideoPlayActivity::class.java).apply {
                    putExtra("video_url", url)
                    putExtra("video_title", detail.title ?: "")
                    putExtra("video_desc", detail.description ?: "")
                    putExtra(EXTRA_MIN_WATCH_SECONDS, minWatchSeconds)
                    // The detail's orientation takes priority: a null detail orientation with a
                    // tapped bean of 2 sends 2.
                    putExtra("video_orientation", detail.orientation ?: pendingOrientation)
                })
            } else {
                ToastUtil.showMessage("视频地址为空，请稍后再试")
            }
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        minWatchSeconds = intent.getIntExtra(EXTRA_MIN_WATCH_SECONDS, 0)
        // Assigns the lateinit videoAdapter; touching it before this call throws
        // UninitializedPropertyAccessException.
        setupRecyclerView()
        setupCategoryRecyclerView()
        viewModel.categoryList()
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }
        binding.ivRightIcon1.setOnClickListener {
            CustomerUtils.onLineCustomer(this)
        }
        binding.ivRightIcon2.setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        binding.bannerView.setOnClickListener { }

        categoryAdapter.onItemClick = { bean, _ ->
            viewModel.videoList(bean.id)
        }

        videoAdapter.setOnItemClickListener(object : VideoAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: VideoBean) {
                // An id that does not parse as Long, such as "12a", ends the handler without a
                // request.
                val idLong = dataBean?.id?.toLongOrNull() ?: return
                // Saved before the request so the detail observer can fall back to it.
                pendingOrientation = dataBean.orientation
                viewModel.videoDetail(idLong)
            }
        })
    }

    private fun setupRecyclerView() {
        videoAdapter = VideoAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@VideoActivity)
            adapter = videoAdapter
            setHasFixedSize(true)
        }
    }

    private fun setupCategoryRecyclerView() {
        binding.categoryRv.apply {
            layoutManager = LinearLayoutManager(this@VideoActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
            // With no item animator, setData redraws the strip without change animations.
            itemAnimator = null
        }
    }

    /**
     * videoUrl stays empty because the playable URL comes from videoDetail on tap. The id becomes
     * a String here and is parsed back in the click handler. A viewCountShow of 120 gives
     * "120人在学", and 0 or less gives an empty label.
     */
    private fun toVideoBean(video: ClassroomVideoData): VideoBean = VideoBean(
        id = video.id.toString(),
        title = video.title ?: "",
        desc = video.description ?: "",
        coverUrl = video.coverUrl ?: "",
        videoUrl = "",
        viewCount = if (video.viewCountShow > 0) "${video.viewCountShow}人在学" else "",
        category = "",
        orientation = video.orientation ?: 1,
    )

    companion object {
        const val EXTRA_MIN_WATCH_SECONDS = "min_watch_seconds"
        private const val CATEGORY_ALL = "全部"
    }
}
