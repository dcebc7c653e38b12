/*
 * Shows a two-button tip dialog with a title and body, where null button labels keep the layout's
 * own text. Each button dismisses the dialog first and then reports close() or sure() to
 * tipListener.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.pelvivio.islettale.R

class TipDialog(context: Context,private val title:String ,private val content:String, private val sureText: String? =null, private val closeText:String?=null) :
    Dialog(context, R.style.FullScreenDialog) {

    interface TipListener{
        fun close()
        fun sure()
    }

    var tipListener:TipListener?=null

    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    private var sureButton: TextView? = null
    private var closeButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        titleTextView = findViewById(R.id.title)
        contentTextView = findViewById(R.id.content)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.close)

        // init must run after the views are looked up, since it writes to them.
        init()
    }

    private fun init(){
        titleTextView?.text = title
        contentTextView?.text = content
        // Only null keeps the layout label; an empty string would blank the button.
        if (sureText != null){
            sureButton?.text = sureText
        }
        if (closeText != null){
            closeButton?.text = closeText
        }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
    }


    /**
     * Before onCreate the text view is still null, so the call is ignored and the constructor
     * content is shown instead.
     */
    fun setContent(content:String){
        contentTextView?.text = content
    }
}
