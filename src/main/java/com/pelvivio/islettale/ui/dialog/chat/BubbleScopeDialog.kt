/*
 * Presents a bottom-anchored sheet where the user picks one of two scopes, role or global, and
 * then confirms. The selection lives only in scopeType: each option tap updates it and calls
 * refreshOptions, which redraws both options from that one field. The confirm button passes the
 * current value to onConfirm and then dismisses.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class BubbleScopeDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    companion object {
        const val SCOPE_ROLE = "ROLE"
        const val SCOPE_GLOBAL = "GLOBAL"
    }

    var onConfirm: ((String) -> Unit)? = null

    /**
     * Starts as SCOPE_ROLE; as a plain field it keeps the last pick if the same instance is shown
     * again.
     */
    private var scopeType: String = SCOPE_ROLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bubble_scope)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // Removes the default window background so only the layout's own drawing shows.
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        findViewById<TextView>(R.id.tv_confirm).let {
            FontManager.applyFont(it, Typeface.BOLD)
        }

        // Called before any tap so the default role option is drawn as selected when the sheet
        // opens.
        refreshOptions()

        findViewById<View>(R.id.option_role).setOnClickListener {
            scopeType = SCOPE_ROLE
            refreshOptions()
        }
        findViewById<View>(R.id.option_global).setOnClickListener {
            scopeType = SCOPE_GLOBAL
            refreshOptions()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onConfirm?.invoke(scopeType)
            dismiss()
        }
    }

    private fun refreshOptions() {
        val isRole = scopeType == SCOPE_ROLE
        findViewById<View>(R.id.v_role_border).visibility = if (isRole) View.VISIBLE else View.GONE
        findViewById<View>(R.id.v_global_border).visibility = if (isRole) View.GONE else View.VISIBLE

        // Each check view gets either the check image with no background or the outline background
        // with no image; clearing the other one keeps the two from stacking.
        findViewById<ImageView>(R.id.iv_role_check).apply {
            if (isRole) {
                background = null
                setImageResource(R.drawable.ic_chat_bubble_check)
            } else {
                setImageDrawable(null)
                setBackgroundResource(R.drawable.bg_chat_bubble_circle_outline)
            }
        }
        findViewById<ImageView>(R.id.iv_global_check).apply {
            if (isRole) {
                setImageDrawable(null)
                setBackgroundResource(R.drawable.bg_chat_bubble_circle_outline)
            } else {
                background = null
                setImageResource(R.drawable.ic_chat_bubble_check)
            }
        }
    }
}
