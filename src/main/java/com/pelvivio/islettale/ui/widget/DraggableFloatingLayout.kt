/*
 * Does the same for a LinearLayout as the floating image view does: touches go to a
 * FloatingDragHelper configured for the right edge, elevation is 10dp, and performClick calls
 * onFloatingClick.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 可拖动的浮动布局，触摸交给 [FloatingDragHelper] 处理，吸附到右侧边缘。
 */
class DraggableFloatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dragHelper = FloatingDragHelper(this)

    var onFloatingClick: (() -> Unit)? = null

    init {
        dragHelper.snapEdge = FloatingDragHelper.SnapEdge.RIGHT
        elevation = resources.displayMetrics.density * 10f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return dragHelper.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        onFloatingClick?.invoke()
        return super.performClick()
    }

    override fun setVisibility(visibility: Int) {
        // INVISIBLE and GONE both count as hidden here, so becoming visible from either one resets
        // the helper's translation; setting VISIBLE while already visible keeps the dragged
        // position.
        val wasGone = this.visibility != VISIBLE
        super.setVisibility(visibility)
        if (visibility == VISIBLE && wasGone) {
            // 从隐藏到显示，重置位置
            dragHelper.resetTranslation()
        }
    }
}
