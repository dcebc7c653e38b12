/*
 * Shows a bottom sheet where the user picks one parent tag from a vertical column and any number
 * of that parent's child tags in a LabelsView, then reports the choice through callbacks. The
 * parent column is built once in init. Clicking a different parent updates currentParentIndex,
 * restyles every parent title and reloads the child labels, which also empties the child
 * selection. Child selection is kept as positions into the current parent's children and becomes
 * ids only when confirm is pressed. Dragging, outside taps and back are disabled, so from its own
 * views the sheet closes only through the close, clear or confirm buttons.
 */
package com.pelvivio.islettale.ui.dialog.square

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.data.model.remote.square.PlazaTagChildData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagParentData

class SquareTagTreeBottomDialog(
    context: Context,
    private val parents: List<PlazaTagParentData>,
    private val selectedParentId: Int = 0,
    private val selectedChildIds: List<Int> = emptyList()
) : BottomSheetDialog(context) {

    /**
     * Used by dp() and by the corner radius in parentBackground.
     */
    private val density = context.resources.displayMetrics.density



    /**
     * Holds one view per parent in the same order as parents, so a list index equals the parent's
     * index.
     */
    private val parentTitleViews = mutableListOf<TextView>()
    /**
     * Holds positions in the current parent's children, not tag ids, and refreshChildLabels
     * empties it.
     */
    private val selectedChildIndexs = mutableListOf<Int>()

    private var currentParentIndex = 0

    var onChildClick: ((PlazaTagParentData, PlazaTagChildData) -> Unit)? = null
    var onParentClick: ((PlazaTagParentData) -> Unit)? = null
    var onClearClick: (() -> Unit)? = null
    var onConfirmClick: ((PlazaTagParentData?, List<Int>) -> Unit)? = null

    init {
        // 使用 LayoutInflater 加载布局
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_square_tag_tree, null)
        setContentView(rootView)

        // 禁用外部点击和返回键取消
        // 限制拖拽收缩能力
        behavior.isDraggable = false
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        rootView.clipToOutline = true

        // Makes the Material sheet container transparent so the inflated root's own background is
        // what shows.
        findViewById<android.view.ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        val llParentContainer = rootView.findViewById<LinearLayout>(R.id.ll_tag_tree_parent_container)
        val labelsViewChild = rootView.findViewById<LabelsView>(R.id.labels_tag_tree_child)

        // 1. 关闭按钮逻辑
        rootView.findViewById<ImageView>(R.id.iv_tag_tree_close).setOnClickListener {
            dismiss()
        }

        // 2. 清除按钮逻辑
        rootView.findViewById<TextView>(R.id.tv_tag_tree_clear).setOnClickListener {
            // 重置内部状态并更新 UI
            refreshChildLabels(labelsViewChild)
            // The clear button resets only the child selection and labels, not currentParentIndex,
            // and the callback runs before dismiss.
            onClearClick?.invoke()
            dismiss()
        }

        // 3. 确认按钮逻辑
        rootView.findViewById<TextView>(R.id.tv_tag_tree_confirm).setOnClickListener {
            val currentParent = parents.getOrNull(currentParentIndex)
            // Positions are mapped to ids in click order, and any position without a child is
            // dropped: positions [0, 2] over children with ids [5, 7, 9] give [5, 9].
            val selectedIds = selectedChildIndexs.mapNotNull { index ->
                currentParent?.children?.getOrNull(index)?.id
            }
            onConfirmClick?.invoke(currentParent, selectedIds)
            dismiss()
        }

        FontManager.applyFont(rootView.findViewById<TextView>(R.id.tv_tag_tree_clear), 1)
        FontManager.applyFont(rootView.findViewById<TextView>(R.id.tv_tag_tree_confirm), 1)

        labelsViewChild.setLabelTextPadding(dp(10), dp(6), dp(10), dp(6))

        // Each click toggles the position and passes the whole list to setSelects, so the view
        // always mirrors selectedChildIndexs. onChildClick fires on deselect as well as on select.
        labelsViewChild.setOnLabelClickListener { _, _, pos ->
            if (selectedChildIndexs.contains(pos)) {
                selectedChildIndexs.remove(pos)
            } else {
                selectedChildIndexs.add(pos)
            }
            labelsViewChild.setSelects(selectedChildIndexs)
            val parent = parents.getOrNull(currentParentIndex)
            val child = parent?.children?.getOrNull(pos)
            if (parent != null && child != null) {
                onChildClick?.invoke(parent, child)
            }
        }

        // 1. 动态加载父标签
        parents.forEachIndexed { parentIndex, parent ->
            val parentTitle = TextView(context).apply {
                text = parent.tagName
                setTextSize(14f)
                gravity = Gravity.CENTER

                setOnClickListener {
                    // Clicking the parent that is already current does nothing, so its child
                    // selection survives.
                    if (currentParentIndex != parentIndex) {
                        currentParentIndex = parentIndex
                        refreshParentTitles()
                        refreshChildLabels(labelsViewChild)
                        onParentClick?.invoke(parent)
                    }
                }
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(52)
            )

            llParentContainer.addView(parentTitle, params)
            parentTitleViews.add(parentTitle)
        }

        // 2. 初始状态同步
        currentParentIndex = parents.indexOfFirst { it.id == selectedParentId }.coerceAtLeast(0)
        refreshParentTitles()
        refreshChildLabels(labelsViewChild)
        // Preselection has to run after refreshChildLabels, because that call clears
        // selectedChildIndexs.
        if (selectedChildIds.isNotEmpty()) {
            val preselectedIndexes = parents.getOrNull(currentParentIndex)
                ?.children
                ?.mapIndexedNotNull { index, child ->
                    if (selectedChildIds.contains(child.id)) index else null
                }
                ?: emptyList()
            if (preselectedIndexes.isNotEmpty()) {
                selectedChildIndexs.addAll(preselectedIndexes)
                labelsViewChild.setSelects(preselectedIndexes)
            }
        }
    }

    /**
     * The result is truncated, e.g. at density 2.75, dp(10) is 27.5 and becomes 27.
     */
    private fun dp(value: Int): Int = (value * density).toInt()

    /**
     * 刷新父标签样式
     */
    private fun refreshParentTitles() {
        // Every title is restyled, not just the old and new selection, because an unselected
        // title's corners depend on where the selected one is.
        parentTitleViews.forEachIndexed { index, textView ->
            val isSelected = index == currentParentIndex

            // 1. 设置文字颜色
            textView.setTextColor(
                if (isSelected) Color.parseColor("#E9E9E9") else Color.parseColor(
                    "#5A5871"
                )
            )

            // 2. 字重控制
            val weight = if (isSelected) 2 else 1
            FontManager.applyFont(textView, weight)

            // 3. 动态构建背景
            textView.background = parentBackground(index, isSelected)
        }
    }

    /**
     * 构建父菜单背景
     */
    private fun parentBackground(index: Int, selected: Boolean): GradientDrawable {
        val drawable = GradientDrawable()
        if (selected) {
            // 选中态：背景透明
            drawable.setColor(Color.TRANSPARENT)
        } else {
            // 未选中态：背景色 #1D1B24
            drawable.setColor(Color.parseColor("#1D1B24"))

            // 圆角逻辑：只有紧邻选中项的两个角需要圆角
            val radius = 8 * density
            // 上方是选中项
            val hasTopSelected = (index - 1) == currentParentIndex
            // 下方是选中项
            val hasBottomSelected = (index + 1) == currentParentIndex

            // The radii go in pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the right-hand corners can be rounded. With the third parent selected (index 2),
            // index 1 rounds its bottom-right corner and index 3 rounds its top-right corner.
            drawable.cornerRadii = floatArrayOf(
                0f, 0f,              // 左上
                if (hasTopSelected) radius else 0f, if (hasTopSelected) radius else 0f,
                if (hasBottomSelected) radius else 0f, if (hasBottomSelected) radius else 0f,
                0f, 0f               // 左下
            )
        }
        return drawable
    }

    /**
     * 刷新子标签内容
     */
    private fun refreshChildLabels(labelsView: LabelsView) {
        // 每次切换 Tab 或数据源更新时，都必须清空当前的选中索引缓存
        selectedChildIndexs.clear()

        // With no current parent the selection is still cleared, but the labels keep their old
        // contents.
        val currentParent = parents.getOrNull(currentParentIndex) ?: return
        // A child with a null tagName still gets a label, shown with an empty title, so label
        // positions stay aligned with children indexes.
        val labelTitles = currentParent.children.map { it.tagName ?: "" }

        labelsView.setLabels(labelTitles)
    }
}
