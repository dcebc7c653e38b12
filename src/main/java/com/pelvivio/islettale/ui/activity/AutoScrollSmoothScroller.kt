/*
 * Smooth scroller that brings the target item's top edge to the top of the list and sets its own
 * fixed time per pixel based on screen density.
 */
package com.pelvivio.islettale.ui.activity

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class AutoScrollSmoothScroller(activity: ChatActivity) : LinearSmoothScroller(activity) {
    override fun getVerticalSnapPreference(): Int {
        // 朝向参照项顶边缘位置滚动
        // 具体可以参考 LinearSmoothScroller.SNAP_TO_START
        return SNAP_TO_START
    }

    /**
     * Each pixel takes 100 / densityDpi milliseconds, which is 100 ms per inch; at 480 dpi that is
     * about 0.21 ms, so a 960-pixel scroll lasts about 200 ms.
     */
    protected override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // 自定义每像素滚动耗时 详情请参考 LinearSmoothScroller.calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        return 100f / displayMetrics.densityDpi
    }
}
