/*
 * Full-screen dialog that shows a title and message; confirming opens a fixed download address
 * through a view intent and closes the dialog, while tapping the root layout only closes it.
 * onCreate looks up the views and init then fills them and wires the clicks. At that point the
 * native ad container is handed to tipListener once, so the listener must be assigned before the
 * dialog is first shown. A failed launch is logged and reported with a toast instead of crashing.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.RemoteFontManager
import com.pelvivio.islettale.common.utils.ToastUtil

class RestrictingDrainageDialog(
    context: Context,
    var mTitle: String,
    var mContent: String,
    var adCount: Int = 1,
) : Dialog(context, R.style.FullScreenDialog) {
    var title: TextView? = null
    var content: TextView? = null
    var sure: TextView? = null
    var root_rl: RelativeLayout? = null
    var nativeAdView: FrameLayout? = null

    var tipListener: TipListener? = null

    companion object {
        private const val TAG = "RestrictingDrainageDialog"
        private const val DRAINAGE_DOWNLOAD_URL =
            "https://downloads.example/apk/20261021/3of8nn/%E8%B6%A3%E6%B1%87.apk"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be looked up before init runs, since init reads these fields through
        // null-safe calls and would silently skip any that are still null.
        setContentView(R.layout.dialog_restricting_drainage)
        root_rl = findViewById(R.id.root_rl)
        sure = findViewById(R.id.sure)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        nativeAdView = findViewById(R.id.nativeAdView)

        this.init()
    }

    private fun init() {
        title?.text = mTitle
        // 应用字体
        title?.let { RemoteFontManager.applyFont(it, "source_han_serif_cn_heavy.otf") }
        content?.text = mContent
        sure?.setOnClickListener {
            openDrainagePage()
            // dismiss runs even when openDrainagePage failed, because that method catches its own
            // errors.
            dismiss()
        }
        root_rl?.setOnClickListener {
            dismiss()
        }
        // The container is passed as found by findViewById, so the listener receives null if the
        // layout has no such view.
        tipListener?.showNativeAdView(nativeAdView)
    }

    /** 跳转引导趣汇下载 */
    private fun openDrainagePage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(DRAINAGE_DOWNLOAD_URL))
            // This flag lets startActivity work when the dialog's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(TAG, "openDrainagePage error: ${e.message}")
            ToastUtil.showMessage("未安装浏览器或不支持该操作")
        }
    }

    interface TipListener {
        fun sure()
        fun close()
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
