/*
 * Lets a floating view be dragged when its touch events are routed through onTouchEvent, moving it
 * by translation while its layout position stays fixed. ACTION_DOWN records the raw finger
 * position and the host's left, top and translation, and later events measure offsets from that
 * snapshot. moveTo turns those offsets into a translation clamped inside the parent. On release
 * the host either animates to the horizontal edge chosen by snapEdge, or, if the finger never
 * passed the touch slop, the gesture counts as a click.
 */
package com.pelvivio.islettale.ui.widget

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * Drag behavior for a floating control: moves the host via translation, kept inside
 * its parent, and snaps it to a horizontal edge on release.
 */
class FloatingDragHelper(private val host: View) {

    enum class SnapEdge {
        NEAREST,
        LEFT,
        RIGHT
    }

    /**
     * Read on each release, so a change affects the next snap.
     */
    var snapEdge: SnapEdge = SnapEdge.NEAREST

    private val touchSlop = ViewConfiguration.get(host.context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downLeft = 0
    private var downTop = 0
    private var downTranslationX = 0f
    private var downTranslationY = 0f
    private var isDrag = false

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a running snap so the captured translation is where the host really is.
                host.animate().cancel()
                downRawX = event.rawX
                downRawY = event.rawY
                downLeft = host.left
                downTop = host.top
                downTranslationX = host.translationX
                downTranslationY = host.translationY
                isDrag = false
                (host.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - downRawX
                val deltaY = event.rawY - downRawY
                // Once either axis passes the slop the gesture stays a drag; offsets still count
                // from the down point, so with slop 8 a 10 px move shifts the host the full 10 px.
                if (!isDrag && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                    isDrag = true
                }
                if (isDrag) {
                    moveTo(downLeft + downTranslationX + deltaX, downTop + downTranslationY + deltaY)
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                (host.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(false)
                // Cancel neither snaps nor clicks, so a drag ended by cancel leaves the host where
                // it was.
                if (isDrag) {
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        snapToEdge()
                    }
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    host.performClick()
                }
                return true
            }
        }
        return true
    }

    fun resetTranslation() {
        host.animate().cancel()
        host.translationX = 0f
        host.translationY = 0f
    }

    private fun moveTo(targetLeft: Float, targetTop: Float) {
        val parent = host.parent as? ViewGroup ?: return
        if (parent.width == 0 || parent.height == 0 || host.width == 0 || host.height == 0) return

        val maxLeft = parent.width - host.width
        val maxTop = parent.height - host.height
        // Clamping the absolute left and top keeps the whole host inside the parent, and
        // subtracting downLeft and downTop turns the result back into a translation.
        val targetAbsoluteLeft = targetLeft.toInt().coerceIn(0, maxLeft)
        val targetAbsoluteTop = targetTop.toInt().coerceIn(0, maxTop)
        host.translationX = (targetAbsoluteLeft - downLeft).toFloat()
        host.translationY = (targetAbsoluteTop - downTop).toFloat()
    }

    private fun snapToEdge() {
        val parent = host.parent as? ViewGroup ?: return
        if (parent.width == 0 || host.width == 0) return

        // Example: with a parent 1080 wide and a host 120 wide at left 0 with translationX 500,
        // the centre is 560, which is not below 540, so NEAREST picks the right edge at 960.
        val currentCenterX = host.left + host.translationX + host.width / 2f
        val targetAbsoluteLeft = when (snapEdge) {
            SnapEdge.LEFT -> 0f
            SnapEdge.RIGHT -> (parent.width - host.width).toFloat()
            SnapEdge.NEAREST -> {
                if (currentCenterX < parent.width / 2f) 0f else (parent.width - host.width).toFloat()
            }
        }
        // Only X is animated; the vertical position reached by the drag stays.
        host.animate()
            .translationX(targetAbsoluteLeft - host.left)
            .setDuration(SNAP_DURATION)
            .start()
    }

    private companion object {
        const val SNAP_DURATION = 200L
    }
}
