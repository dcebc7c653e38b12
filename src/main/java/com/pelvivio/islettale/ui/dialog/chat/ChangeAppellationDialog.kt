/*
 * Collects a new form of address from the user and passes it to a TipListener. The listener also
 * receives the ad container during onCreate and a close call on every dismiss.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.cssky.splash.util.ToastUtils
import com.pelvivio.islettale.R

class ChangeAppellationDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    private var nickname: EditText? = null
    private var back: TextView? = null
    private var sure: TextView? = null
    var nativeAdView: FrameLayout? = null

    interface TipListener {
        fun sure(nicknameStr: String)
        fun close()

        fun showNativeAdView(nativeAdView: FrameLayout?)
    }

    var tipListener: TipListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_appellation)
        nickname = findViewById(R.id.nickname)
        back = findViewById(R.id.back)
        sure = findViewById(R.id.sure)
        nativeAdView = findViewById(R.id.nativeAdView)
        init()
    }

    private fun init() {

        tipListener?.showNativeAdView(nativeAdView)

        back?.setOnClickListener { dismiss() }

        // Empty input shows a toast and stops; non-empty text goes to sure without dismissing, so
        // closing is left to the listener or the back button.
        sure?.setOnClickListener { view ->
            if (TextUtils.isEmpty(nickname?.getText().toString())) {
                ToastUtils.showMessage(context, "请输入称呼")
                return@setOnClickListener
            }
            tipListener?.sure(nickname?.text.toString())
        }
    }

    /**
     * close runs after each dismiss from any path, including the back button, so it fires again if
     * dismiss is called repeatedly.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }
}
