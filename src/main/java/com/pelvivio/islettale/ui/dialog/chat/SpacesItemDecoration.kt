package com.pelvivio.islettale.ui.dialog.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表间距。网格：[space] 为左右间距（两侧各一半），[secondSpace] 为行下间距；
 * 线性列表：[space] 在每项前（横向为左、纵向为上），[secondSpace] 在每项后（右或下）。
 */
class SpacesItemDecoration(private val space: Int, private val secondSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                outRect.left = space / 2
                outRect.right = space / 2
                outRect.bottom = secondSpace
            }
            is LinearLayoutManager -> if (lm.orientation == RecyclerView.HORIZONTAL) {
                outRect.left = space
                outRect.right = secondSpace
            } else {
                outRect.top = space
                outRect.bottom = secondSpace
            }
            else -> {
                outRect.left = space / 2
                outRect.right = space / 2
                outRect.bottom = secondSpace
            }
        }
    }
}
