/*
 * Shows a bottom comment input bar with no dimmed backdrop, keeps the soft keyboard open and, on
 * Android R and newer, lifts the bar above it by hand through window insets. onCreate binds the
 * views and listeners, setupKeyboardInsets installs the inset listener, and onStart focuses the
 * field and asks for the keyboard. Posting is not done here: a trimmed, length-checked comment
 * goes to tipListener.send, and every dismiss reports to tipListener.close.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.ToastUtil

class MomentCommentDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private companion object {
        const val DEFAULT_HINT = "说点什么…"
        /**
         * Counted in String.length units of the trimmed text, so 500 characters pass and 501 are
         * rejected.
         */
        const val MAX_LENGTH = 500
    }

    /**
     * Views are nullable because they exist only after onCreate, so setReplyTo called before that
     * silently does nothing.
     */
    private var etComment: EditText? = null
    private var tvSend: TextView? = null
    private var commentSheet: View? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_moment_comment)

        // 去掉背景遮罩，只保留底部输入条
        window?.apply {
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
        }

        etComment = findViewById(R.id.etComment)
        tvSend = findViewById(R.id.tvSend)
        commentSheet = findViewById(R.id.commentSheet)



        // A full-screen view behind the bar acts as the tap-outside area, since the dialog covers
        // the whole screen.
        findViewById<View>(R.id.outside)?.setOnClickListener { dismiss() }
        tvSend?.setOnClickListener { sendComment() }

        // 键盘始终弹出，并以 resize 方式调整布局
        window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setupKeyboardInsets()
    }

    private fun setupKeyboardInsets() {
        // Below R the inset listener is skipped and the layout relies on SOFT_INPUT_ADJUST_RESIZE
        // alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val w = window ?: return
        val sheet = commentSheet ?: return
        val root = findViewById<View?>(R.id.dialogRoot) ?: return

        // The layout's original bottom margin is captured once, so each inset pass adds to it
        // instead of stacking on the last result.
        val baseMargin = (sheet.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        // 让布局延伸到导航栏区域，然后自己把 bottomMargin 顶上来
        WindowCompat.setDecorFitsSystemWindows(w, false)

        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Subtracting the system bar height avoids counting the navigation bar twice. With
            // ime.bottom 900 and a 120 bar, the overlap is 780 and the margin becomes base + 120 +
            // 780. With no keyboard, ime.bottom is 0 and the overlap clamps to 0.
            val imeOverlap = (ime.bottom - sysBars.bottom).coerceAtLeast(0)

            val lp = sheet.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                val newBottom = baseMargin + sysBars.bottom + imeOverlap
                // Reassigning only on change avoids a relayout on every inset dispatch.
                if (lp.bottomMargin != newBottom) {
                    lp.bottomMargin = newBottom
                    sheet.layoutParams = lp
                }
            }
            insets
        }
        // Forces a first dispatch so the margin is applied before any inset change arrives.
        ViewCompat.requestApplyInsets(root)
    }

    override fun onStart() {
        super.onStart()
        showKeyboard()
    }

    private fun showKeyboard() {
        val edit = etComment ?: return
        edit.requestFocus()
        // Posting defers the request until the field is attached and focused; the isShowing check
        // drops it if the dialog has closed meanwhile.
        edit.post {
            if (!isShowing) return@post
            val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun setReplyTo(nickname: String?) {
        // A null or empty nickname falls back to the default hint.
        if(nickname?.isNotEmpty() == true){
            etComment?.hint = "回复 $nickname："
        }else{
            etComment?.hint = DEFAULT_HINT
        }
    }



    private fun sendComment() {
        val content = etComment?.text?.toString()?.trim().orEmpty()
        if (content.isEmpty()) {
            ToastUtil.showMessage("说点什么吧")
            return
        }
        if (content.length > MAX_LENGTH) {
            ToastUtil.showMessage("最多输入${MAX_LENGTH}个字")
            return
        }
        // The dialog stays open after sending; clearing the field or dismissing is left to the
        // listener.
        tipListener?.send(content)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismiss path, including the outside tap, so close is reported however the
        // bar is closed.
        tipListener?.close()
    }

    interface TipListener {
        fun send(content: String)

        fun close()
    }

    var tipListener: TipListener? = null
}
