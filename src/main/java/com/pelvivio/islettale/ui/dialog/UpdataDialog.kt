/*
 * Shows an update prompt with a message and two buttons, and forwards each tap to
 * updataClickListener. Neither button dismisses the dialog itself, so the listener decides when it
 * closes.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.pelvivio.islettale.R

class UpdataDialog(context: Context,var msg:String?) : Dialog(context, R.style.UpdataDialog) {

    private lateinit var content: TextView
    private lateinit var sure: TextView
    private lateinit var cancel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    var updataClickListener: UpdataClickListener? = null

    interface  UpdataClickListener{
        fun onClick()
        fun onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_updata)
        // Set after setContentView, so the window that holds the layout spans the screen width,
        // sizes its height to the content and is centered.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        initViews()
        initListeners()
    }

    private fun initViews() {
        content = findViewById(R.id.content)
        sure = findViewById(R.id.sure)
        cancel = findViewById(R.id.cancel)
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressText)
        // A null msg leaves the message view empty.
        content.text = msg
    }

    private fun initListeners() {
        sure.setOnClickListener {
            updataClickListener?.onClick()
        }
        cancel.setOnClickListener {
            updataClickListener?.onClose()
        }
    }

}
