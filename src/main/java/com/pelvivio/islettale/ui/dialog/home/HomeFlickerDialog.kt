/*
 * Shows a full-screen menu of three image buttons, each of which reports a fixed index to the
 * listener's sure and then dismisses: scene gives 0, halloffame 1 and rank 2. The back button only
 * dismisses. Because dismiss is overridden to call close, every exit ends with close, and a pick
 * delivers sure before close. The listener is a public property read at click time, so it can be
 * assigned before or after show.
 */
package com.pelvivio.islettale.ui.dialog.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.pelvivio.islettale.R

class HomeFlickerDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    var tipListener: TipListener? = null
    private var scene: ImageView? = null
    private var halloffame: ImageView? = null
    private var rank: ImageView? = null
    private var back: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_flicker)
        scene = findViewById(R.id.scene)
        halloffame = findViewById(R.id.halloffame)
        rank = findViewById(R.id.rank)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        // The null checks skip wiring a button when the layout has no view with that id.
        if (scene != null) {
            scene!!.setOnClickListener { v ->
                if (tipListener != null) {
                    tipListener!!.sure(0)
                }
                dismiss()
            }
        }
        if (halloffame != null) {
            halloffame!!.setOnClickListener { v ->
                if (tipListener != null) {
                    tipListener!!.sure(1)
                }
                dismiss()
            }
        }

        if (rank != null) {
            rank!!.setOnClickListener { v ->
                if (tipListener != null) {
                    tipListener!!.sure(2)
                }
                dismiss()
            }
        }

        if (back != null) {
            back!!.setOnClickListener { v -> dismiss() }
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (tipListener != null) {
            tipListener!!.close()
        }
    }

    interface TipListener {
        fun sure(type: Int?)

        fun close()
    }
}
