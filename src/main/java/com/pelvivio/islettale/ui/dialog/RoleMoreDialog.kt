/*
 * Shows a menu of role actions with one group of three items for ordinary roles and another three
 * for custom roles, chosen by isCustomRole. Every item, the close view and the root layout dismiss
 * the dialog and then call the matching TipListener method. The listener is read at click time, so
 * it may be set before or after the dialog is shown. share, report and feedback have empty
 * defaults, so an implementer must supply only close, delete, edit and clearMemory.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.pelvivio.islettale.R

/**
 * 角色更多操作弹窗
 * 普通角色：分享、举报、反馈
 * 自定义角色：删除角色、修改信息、清除记忆
 */
class RoleMoreDialog(
    context: Context,
    private val isCustomRole: Boolean = false
) : Dialog(context, R.style.FullScreenDialog) {

    interface TipListener {
        fun close()
        fun share() {}
        fun report() {}
        fun feedback() {}
        fun delete()
        fun edit()
        fun clearMemory()
    }

    /**
     * While this is null, taps still dismiss the dialog but notify no one.
     */
    private var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_role_more)

        bindItem(R.id.ll_share) { tipListener?.share() }
        bindItem(R.id.ll_report) { tipListener?.report() }
        bindItem(R.id.ll_feedback) { tipListener?.feedback() }
        bindItem(R.id.ll_delete) { tipListener?.delete() }
        bindItem(R.id.ll_edit) { tipListener?.edit() }
        bindItem(R.id.ll_clear_memory) { tipListener?.clearMemory() }

        findViewById<View>(R.id.close)?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        // A tap on the root layout is treated like the close button and also reports close().
        findViewById<View>(R.id.root_layout)?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        // 根据是否自定义角色显示/隐藏选项
        val normalIds = listOf(R.id.ll_share, R.id.ll_report, R.id.ll_feedback)
        val customOnlyIds = listOf(R.id.ll_delete, R.id.ll_edit, R.id.ll_clear_memory)
        // Visibility is decided once in onCreate from the constructor flag, so switching role type
        // needs a new dialog.
        normalIds.forEach { id ->
            findViewById<View>(id)?.visibility = if (isCustomRole) View.GONE else View.VISIBLE
        }
        customOnlyIds.forEach { id ->
            findViewById<View>(id)?.visibility = if (isCustomRole) View.VISIBLE else View.GONE
        }
    }

    /**
     * If the layout lacks the id, the safe call leaves that item unbound instead of failing.
     */
    private fun bindItem(id: Int, action: () -> Unit) {
        findViewById<View>(id)?.setOnClickListener {
            dismiss()
            action()
        }
    }

    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }
}
