/*
 * Routes all touches to its own FloatingDragHelper, whose return value decides whether each event
 * is consumed. It adds 10dp of elevation and calls onFloatingClick whenever performClick runs.
 */
package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可拖动的浮动图标，触摸交给 [FloatingDragHelper] 处理。
 */
class DraggableFloatingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val dragHelper = FloatingDragHelper(this)

    var onFloatingClick: (() -> Unit)? = null

    init {
        elevation = resources.displayMetrics.density * 10f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return dragHelper.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Runs before the superclass call, so this callback fires ahead of any regular
        // OnClickListener.
        onFloatingClick?.invoke()
        return super.performClick()
    }
}
