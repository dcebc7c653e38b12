/*
 * Stops the Lottie animation whenever the view leaves the window and, only when the flag is set,
 * also clears the loaded composition through release(), which callers may also invoke directly.
 */
package com.pelvivio.islettale.ui.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * Lottie 播放封装。
 *
 * 默认 detach 时只停止动画，不清理 composition；
 * 设置 [releaseCompositionOnDetach] 后，detach 时会一并调用 [release]。
 */
class AppLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LottieAnimationView(context, attrs, defStyle) {

    /**
     * Defaults to false, so a view that is detached and later reattached keeps its composition.
     */
    var releaseCompositionOnDetach: Boolean = false

    override fun onDetachedFromWindow() {
        cancelAnimation()
        if (releaseCompositionOnDetach) {
            release()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 释放：停止动画 + 清理 drawable 的 composition。
     */
    fun release() {
        cancelAnimation()
        (drawable as? LottieDrawable)?.clearComposition()
    }
}
