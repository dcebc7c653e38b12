/*
 * Collects three text entries (character, scene and famous person) and passes them to
 * `TipListener.sure`. The submit handler checks the fields in order and shows a toast for the
 * first empty one. Every dismissal goes through the overridden `dismiss`, which notifies `close`.
 * On submit, `close` therefore fires before `sure`.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.cssky.splash.util.ToastUtils
import com.pelvivio.islettale.R

class FeedbackDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    private var people: EditText? = null
    private var scene: EditText? = null
    private var halloffame: EditText? = null
    private var back: TextView? = null
    private var sure: TextView? = null

    /**
     * This is read only when a button is tapped or the dialog is dismissed.
     */
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feedback)
        people = findViewById(R.id.people)
        scene = findViewById(R.id.scene)
        halloffame = findViewById(R.id.halloffame)
        back = findViewById(R.id.back)
        sure = findViewById(R.id.sure)
        init()
    }

    private fun init() {
        back?.setOnClickListener { dismiss() }
        sure?.setOnClickListener {
            // `isEmpty` checks only the length, so input of only spaces passes. Each failed check
            // shows its toast and returns, and the dialog stays open.
            if (TextUtils.isEmpty(people?.text.toString())) {
                ToastUtils.showMessage(context, "请输入您想要的角色")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(scene?.text.toString())) {
                ToastUtils.showMessage(context, "请输入您想要的场景")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(halloffame?.text.toString())) {
                ToastUtils.showMessage(context, "请输入您想要的名人")
                return@setOnClickListener
            }
            // Dismissing first makes `close` run before `sure` gets the three values.
            dismiss()
            tipListener?.sure(
                people?.text.toString(),
                scene?.text.toString(),
                halloffame?.text.toString()
            )
        }
    }

    /**
     * Every path that dismisses the dialog runs this, including the back button, submit and a
     * system cancel. A listener therefore sees `close` on every exit.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun close()
        fun sure(peopleStr: String, sceneStr: String, halloffameStr: String)
    }
}
