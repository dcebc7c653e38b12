/*
 * Shows a full-screen rule dialog with the given title and content and applies the tagged fonts to
 * its views. The confirm button's text is set here, and either the close view or the confirm
 * button dismisses the dialog.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

/**
 * 活动规则弹窗：标题与规则正文，点关闭或确认按钮关闭。
 */
class ActivityRuleDialog(
    context: Context,
    private val content: String,
    private val title: String
) : Dialog(context, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        FontManager.applyFontByTag(window?.decorView)
        // The ?. calls skip any view the layout does not contain.
        findViewById<TextView>(R.id.title)?.text = title
        findViewById<TextView>(R.id.content)?.text = content
        findViewById<TextView>(R.id.sure)?.apply {
            text = "我知道了"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.close)?.setOnClickListener { dismiss() }
    }
}
