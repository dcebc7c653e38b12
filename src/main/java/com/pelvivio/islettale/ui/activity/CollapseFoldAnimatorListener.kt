/*
 * Animator listener that turns the fold button back to 0 degrees over 200 ms when the animation it
 * watches ends.
 */
package com.pelvivio.islettale.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CollapseFoldAnimatorListener(
    private val foldBtn: View
): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        foldBtn.animate()
            .rotation(0f)
            .setDuration(200)
            .start()
    }
}
