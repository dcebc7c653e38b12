/*
 * Shows text notices from one shared object on the main thread. showMessage and showCustomToast
 * drop null or empty text and queue the show through postDelayedShow, so only the last call within
 * 300 ms runs; that run first calls cancel, then on Android 11+ adds a view to the current
 * activity's decor, or below that shows a Toast with a custom layout. If no usable activity or
 * FrameLayout decor is found, a long system toast is shown instead. The toast, pending show,
 * custom view and hide task are shared fields that cancel clears together. showShort and showLong
 * skip the delay and do not cancel earlier notices.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R

/**
 * 统一的 Toast 工具（支持取消、自定义布局与展示位置）
 * showCustomToast 采用“延迟合并”，Android 11+ 在 Activity 窗内自绘
 */
object ToastUtil {

    /**
     * Read once when the object first loads, so App.instance must already be set by then.
     */
    private val mContext: Context = App.instance.applicationContext

    private var toast: Toast? = null

    // —— 延迟合并相关 —— //
    private const val DELAY_MILLIS = 300L
    /**
     * Bound to the main looper, so delayed show and hide tasks run on the UI thread whichever
     * thread calls in.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingShow: Runnable? = null

    // —— Activity 窗内自绘 Toast 的视图与隐藏任务 —— //
    private const val CUSTOM_TOAST_DURATION = 2500L // 自绘 Toast 显示时长（ms）
    private var currentCustomToastView: View? = null
    private var hideCustomToastRunnable: Runnable? = null
    private const val CUSTOM_TOAST_TAG = "custom_toast_view"

    private fun postDelayedShow(action: () -> Unit) {
        // 合并短时间内多次调用
        pendingShow?.let { mainHandler.removeCallbacks(it) }
        // Example: calls at 0 ms and 100 ms; the second removes the first task, so only its
        // message appears, at about 400 ms.
        pendingShow = Runnable(action)
        mainHandler.postDelayed(pendingShow!!, DELAY_MILLIS)
    }

    fun showMessage(message: String?) {
        showCustomToast(message, Gravity.TOP, 0, 0)
    }

    fun showMessage(resId: Int) {
        showMessage(mContext.getString(resId))
    }

    /**
     * 自定义布局 + 可控重心与偏移（延迟合并；Android 11+ 改为窗内自绘）
     */
    fun showCustomToast(
        message: String?,
        gravity: Int = Gravity.CENTER,
        offsetX: Int = 0,
        offsetY: Int = 0,

    ) {
        // Returns before scheduling, so an empty message leaves an already queued show untouched.
        if (message.isNullOrEmpty()) return
        postDelayedShow {
            // Removes any earlier notice before adding the new one, so at most one view from this
            // object stays attached.
            cancel() // 取消之前的
            // On this branch gravity and offsets are ignored; the view is always placed
            // top-centred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+：使用 Activity 窗内自绘视图，避免被遮挡
                showCustomToastOnActivity(message)
            } else {
                // Android 10 及以下使用自定义布局的 Toast
                showCustomToastLegacy(message, gravity, offsetX, offsetY)
            }
        }
    }

    // —— Android 11+ 在 Activity 内以自绘视图展示 —— //
    private fun showCustomToastOnActivity(message: String) {
        val activity = App.getCurrentActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            // 找不到可用 Activity，降级
            showSystemToast(message, Duration.LONG)
            return
        }

        // 取 decorView，并找到一个可添加容器（通常是 FrameLayout）
        val decor = activity.window.decorView
        val container = decor as? FrameLayout
        if (container == null) {
            // 不是 FrameLayout 就降级
            showSystemToast(message, Duration.LONG)
            return
        }

        // 加载 view_toast 布局
        val rootView = LayoutInflater.from(activity).inflate(R.layout.view_toast, container, false)
        rootView.tag = CUSTOM_TOAST_TAG
        val tv = rootView.findViewById<TextView>(R.id.text)
        // If the layout has no text view, the notice still shows, just without the message.
        tv?.text = message

        // 布局定位（悬浮于顶部居中）
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        // Starts transparent so the 200 ms fade-in begins from invisible.
        rootView.alpha = 0f
        container.addView(rootView, lp)
        currentCustomToastView = rootView

        // 轻度淡入
        rootView.animate().alpha(1f).setDuration(200).start()

        // 倒计时自动移除
        hideCustomToastRunnable = Runnable {
            // Fades out over 200 ms after the 2500 ms delay, so the view is up for about 2.7 s in
            // all.
            rootView.animate().alpha(0f).setDuration(200).withEndAction {
                // cancel may already have detached this view, so removal happens only if it still
                // belongs to this container.
                if (rootView.parent === container) {
                    container.removeView(rootView)
                }
                // Clears the field only if no newer notice has replaced this view since.
                if (currentCustomToastView === rootView) {
                    currentCustomToastView = null
                }
            }.start()
        }
        mainHandler.postDelayed(hideCustomToastRunnable!!, CUSTOM_TOAST_DURATION)
    }

    // —— Android 10 及以下：自定义布局的 Toast —— //
    private fun showCustomToastLegacy(
        message: String,
        gravity: Int,
        offsetX: Int,
        offsetY: Int
    ) {
        // Inflated with no parent because the Toast owns the view.
        val root = LayoutInflater.from(mContext).inflate(R.layout.view_toast, null)
        val tv = root.findViewById<TextView>(R.id.text)
        tv?.text = message
        val view = Toast(mContext)
        view.setGravity(gravity, offsetX, offsetY)
        view.duration = Toast.LENGTH_LONG
        view.view = root
        view.show()
        // Kept so cancel can dismiss it early.
        toast = view
    }

    fun showShort(message: String) {
        showSystemToast(message, Duration.SHORT)
    }

    fun showShort(resId: Int) {
        showShort(mContext.getString(resId))
    }

    fun showLong(message: String) {
        showSystemToast(message, Duration.LONG)
    }

    fun showLong(resId: Int) {
        showLong(mContext.getString(resId))
    }

    // 取消所有 Toast
    fun cancel() {
        // 取消延迟调度，防止还没弹出的内容在 dispose 后触发
        pendingShow?.let { mainHandler.removeCallbacks(it) }
        pendingShow = null

        // 取消系统 Toast 或自定义布局的 Toast
        toast?.cancel()

        // Drops the scheduled fade-out so it cannot run for a view removed here.
        hideCustomToastRunnable?.let { mainHandler.removeCallbacks(it) }
        hideCustomToastRunnable = null
        // 取消 Activity 已有的自绘 Toast
        currentCustomToastView?.let { v ->
            val parent = v.parent as? FrameLayout
            parent?.removeView(v)
        }
        currentCustomToastView = null
    }

    // —— 系统 Toast —— //
    private fun showSystemToast(message: String, duration: Duration) {
        if (message.isEmpty()) return
        toast = Toast.makeText(
            mContext,
            message,
            if (duration == Duration.SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        ).also { it.show() }
    }

    /**
     * SHORT maps to Toast.LENGTH_SHORT; LONG maps to Toast.LENGTH_LONG.
     */
    private enum class Duration { SHORT, LONG }
}
