package com.pelvivio.islettale.common.utils

import android.content.Context
import android.content.Intent
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.ui.activity.WebActivity

object CustomerUtils {

    /**
     * 在线客服：在网页中打开系统配置的客服地址
     */
    fun onLineCustomer(context: Context) {
        val url = AppDataManager.systemInfoData?.complaintConfig?.serviceUrl
        if (url.isNullOrBlank()) {
            ToastUtil.showMessage("客服暂不可用，请稍后再试")
            return
        }
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "在线客服")
        context.startActivity(intent)
    }
}
