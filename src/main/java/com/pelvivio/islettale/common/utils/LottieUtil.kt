/*
 * Starts, loops and stops Lottie animations from assets on an AppLottieView. The view is shown
 * while it plays and hidden when playback ends, loading fails or stop is called. Both play methods
 * set options and listeners before setAnimation, then rewind and start playback.
 */
package com.pelvivio.islettale.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.pelvivio.islettale.ui.view.AppLottieView

/**
 * Lottie 动画工具类
 * 基于 [AppLottieView]。
 * 说明：
 * - 使用 assets 路径（例如："anim/xxx.json"）
 * - 自动复用/缓存 composition，减少重复解析
 */
object LottieUtil {

    private const val TAG = "LottieUtil"

    /**
     * 播放一次，结束后隐藏 view
     */
    fun playOnce(view: AppLottieView, assetPath: String, onEnd: (() -> Unit)? = null) {
        view.setCacheComposition(true)
        view.repeatCount = 0

        // Clearing the listeners first stops repeated playOnce calls on the same view from
        // stacking listeners and firing onEnd more than once.
        view.removeAllAnimatorListeners()
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                onEnd?.invoke()
            }
        })

        // onEnd also runs when loading fails, so a caller waiting for the end is released either
        // way.
        view.setFailureListener { e ->
            Log.w(TAG, "Lottie 加载失败: $assetPath", e)
            view.visibility = View.GONE
            onEnd?.invoke()
        }

        view.setAnimation(assetPath)
        resetToStart(view)
        view.visibility = View.VISIBLE
        view.playAnimation()
    }

    /**
     * 循环播放
     */
    fun playLoop(view: AppLottieView, assetPath: String) {
        view.setCacheComposition(true)
        view.repeatCount = LottieDrawable.INFINITE

        // Unlike playOnce, this leaves any animator listeners already on the view in place.
        view.setFailureListener { e ->
            Log.w(TAG, "Lottie 加载失败: $assetPath", e)
            view.visibility = View.GONE
        }

        view.setAnimation(assetPath)
        resetToStart(view)
        view.visibility = View.VISIBLE
        view.playAnimation()
    }

    /**
     * 停止并隐藏
     */
    fun stop(view: AppLottieView) {
        view.cancelAnimation()
        view.visibility = View.GONE
    }

    private fun resetToStart(view: AppLottieView) {
        // Progress is rewound only when a composition is already present; otherwise the call
        // changes nothing.
        if (view.composition != null) {
            view.progress = 0f
        }
    }
}
