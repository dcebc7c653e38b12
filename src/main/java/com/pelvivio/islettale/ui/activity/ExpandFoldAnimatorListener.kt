/*
 * At the end of an expand animation, lets the root frame fill the parent's width and wrap its
 * content's height, then turns the fold button to 180 degrees over 200 ms.
 */
package com.pelvivio.islettale.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ExpandFoldAnimatorListener(
    private val root: FrameLayout,
    private val foldBtn: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The layoutParams fields were changed in place, so this call is what makes the new size
        // take effect.
        root.requestLayout()

        foldBtn.animate()
            .rotation(180f)
            .setDuration(200)
            .start()
    }
}
