/*
 * Plays one classroom video, taken from Intent extras, in a cached ExoPlayer, lays the screen out
 * for portrait or landscape, and reports a watch task once enough playing time has built up.
 * onCreate fixes the screen orientation from the Intent, then initData reads the other extras,
 * fills the text views, applies the layout and builds the player. A main-thread ticker, started in
 * onResume and removed in onPause and onDestroy, counts one second per tick only while the player
 * is playing. checkTaskReach sends at most one report through the view model.
 */
package com.pelvivio.islettale.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.databinding.ActivityVideoPlayBinding
import com.pelvivio.islettale.viewmodel.ClassroomViewModel

/**
 * 云课堂 视频播放页面
 */
class VideoPlayActivity : BaseActivity<ActivityVideoPlayBinding, ClassroomViewModel>() {

    private var videoUrl: String = ""
    private var videoTitle: String = ""
    private var videoDesc: String = ""

    private var exoPlayer: ExoPlayer? = null

    /**
     * 当前视频是否为横屏方向（来自 Intent，与布局无关）
     */
    private var isLandscape: Boolean = false

    /**
     * 进入播放页时写入 requestedOrientation，须在 Activity 完全初始化之前确定
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any value other than ORIENTATION_LANDSCAPE, including a missing extra, gives portrait: 1
        // maps to sensor landscape, while 2 or 0 map to fixed portrait.
        val savedOrientation = intent.getIntExtra(EXTRA_VIDEO_ORIENTATION, ORIENTATION_PORTRAIT)
        // applyOrientationLayout reads isLandscape later, and it never changes after this point,
        // even on rotation.
        isLandscape = savedOrientation == ORIENTATION_LANDSCAPE
        requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * 最小可学习时长（秒），进入页面传入
     */
    private var minWatchSeconds: Int = 0

    /**
     * 当前会话累计播放时长（秒）
     */
    private var watchedSeconds: Int = 0

    /**
     * 任务是否已上报
     */
    private var taskReported: Boolean = false

    /**
     * A main-looper handler runs the ticker on the thread that builds, pauses and releases the
     * player.
     */
    private val watchHandler = Handler(Looper.getMainLooper())

    /**
     * Counts ticks, not playback position, so seeking forward adds no time, and paused or
     * buffering periods add none either.
     */
    private val watchTicker = object : Runnable {
        override fun run() {
            val player = exoPlayer
            if (player?.isPlaying == true) {
                watchedSeconds++
                checkTaskReach()
            }
            // Reposts whether or not a second was counted, so only removeCallbacks stops the loop.
            watchHandler.postDelayed(this, WATCH_TICK_INTERVAL_MS)
        }
    }

    override fun getViewBinding(): ActivityVideoPlayBinding {
        return ActivityVideoPlayBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ClassroomViewModel> {
        return ClassroomViewModel::class.java
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL) ?: ""
        videoTitle = intent.getStringExtra(EXTRA_VIDEO_TITLE) ?: ""
        videoDesc = intent.getStringExtra(EXTRA_VIDEO_DESC) ?: ""
        // Zero or a missing extra turns reporting off, because checkTaskReach needs
        // minWatchSeconds > 0.
        minWatchSeconds = intent.getIntExtra(EXTRA_MIN_WATCH_SECONDS, 0)
        binding.tvVideoTitle.text = videoTitle
        binding.tvTitle.text = videoTitle
        binding.tvDesc.text = videoDesc
        applyOrientationLayout()
        // The first call can get null root insets and fall back to default margins. The posted
        // call runs after the view is attached and recomputes them from the real insets.
        binding.root.post { applyOrientationLayout() }
        initPlayer()
    }

    /**
     * 根据 isLandscape 调整顶栏、底部与播放器位置
     * - 竖屏：播放器位于顶栏与底部信息区之间
     * - 横屏：播放器铺满父布局
     */
    private fun applyOrientationLayout() {
        val playerView = binding.videoPlayerView
        // Returns without changes if the player view's parent is not a RelativeLayout.
        val playerParams = playerView.layoutParams as? RelativeLayout.LayoutParams ?: return
        playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // A subject of 0 clears a rule, so rules from an earlier call do not pile up, such as the
        // portrait BELOW rule surviving into landscape.
        playerParams.addRule(RelativeLayout.BELOW, 0)
        playerParams.addRule(RelativeLayout.ABOVE, 0)
        playerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
        val insets = ViewCompat.getRootWindowInsets(binding.root)
        val statusBarTop = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        val navigationBottom = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        if (isLandscape) {
            playerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val topLp = binding.topBar.layoutParams as RelativeLayout.LayoutParams
            // In landscape the player fills the parent, so the top bar and bottom area sit over
            // the video.
            topLp.topMargin = statusBarTop + dp2px(8f)
            binding.topBar.layoutParams = topLp
            binding.bottomInfoArea.setPadding(
                dp2px(16f),
                dp2px(8f),
                dp2px(16f),
                dp2px(8f) + navigationBottom
            )
        } else {
            playerParams.addRule(RelativeLayout.BELOW, binding.topBar.id)
            playerParams.addRule(RelativeLayout.ABOVE, binding.bottomInfoArea.id)
            val topLp = binding.topBar.layoutParams as RelativeLayout.LayoutParams
            // With no status-bar inset, the margin falls back to 45dp. With a 72px inset at
            // density 3, it becomes 72 + 24 = 96px.
            topLp.topMargin = if (statusBarTop > 0) statusBarTop + dp2px(8f) else dp2px(45f)
            binding.topBar.layoutParams = topLp
            binding.bottomInfoArea.setPadding(
                dp2px(16f),
                dp2px(16f),
                dp2px(16f),
                dp2px(16f) + navigationBottom
            )
        }
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        playerView.layoutParams = playerParams
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 2.75 gives 22 + 0.5 = 22.5, which truncates to
     * 22.
     */
    private fun dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes margins and paddings from the current insets, and the orientation comes from
        // the Intent.
        applyOrientationLayout()
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initPlayer() {
        // With no URL, exoPlayer stays null, the ticker never counts, and no report is sent.
        if (videoUrl.isEmpty()) return
        val player = ExoPlayerCacheUtil.buildCachedPlayer(
            context = this,
            url = videoUrl,
            onError = {}
        )
        player.volume = 1f
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.playWhenReady = true
        exoPlayer = player
        binding.videoPlayerView.player = player
    }

    /**
     * 检查是否达到观看时长
     */
    private fun checkTaskReach() {
        if (taskReported) return
        if (minWatchSeconds > 0 && watchedSeconds >= minWatchSeconds) {
            // The flag is set before the call, so each activity instance reports once at most.
            // With minWatchSeconds 30, the report goes out on the 30th counted tick with 30.
            taskReported = true
            viewModel.taskReport(TASK_TYPE_WATCH_CLASSROOM, watchedSeconds)
        }
    }

    private fun releasePlayer() {
        ExoPlayerCacheUtil.releasePlayer(exoPlayer)
        exoPlayer = null
    }

    private fun startWatchTicker() {
        // Removing first keeps repeated onResume calls from queuing a second ticker, which would
        // count two seconds per real second.
        watchHandler.removeCallbacks(watchTicker)
        watchHandler.postDelayed(watchTicker, WATCH_TICK_INTERVAL_MS)
    }

    private fun stopWatchTicker() {
        watchHandler.removeCallbacks(watchTicker)
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
        stopWatchTicker()
    }

    override fun onResume() {
        super.onResume()
        exoPlayer?.play()
        startWatchTicker()
    }

    override fun onDestroy() {
        // Pending ticks are removed so the handler stops reposting after destruction.
        stopWatchTicker()
        releasePlayer()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_VIDEO_URL = "video_url"
        const val EXTRA_VIDEO_TITLE = "video_title"
        const val EXTRA_VIDEO_DESC = "video_desc"
        const val EXTRA_MIN_WATCH_SECONDS = "min_watch_seconds"
        const val EXTRA_VIDEO_ORIENTATION = "video_orientation"
        /**
         * These are the values the orientation extra expects; ActivityInfo constants are not read
         * as landscape.
         */
        const val ORIENTATION_PORTRAIT = 2
        const val ORIENTATION_LANDSCAPE = 1
        private const val TASK_TYPE_WATCH_CLASSROOM = "WATCH_CLASSROOM"
        private const val WATCH_TICK_INTERVAL_MS = 1000L
    }

}
