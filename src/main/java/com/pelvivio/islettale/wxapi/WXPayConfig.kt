package com.pelvivio.islettale.wxapi

import android.content.Context
import com.pelvivio.islettale.R

/**
 * 微信支付配置（AppID）
 *
 * 本地 AppID 读取自 res/values/strings.xml 中的 wechat_app_id。
 * 注意：WXAPIFactory.createWXAPI(context, appId) 的 appId 必须与创建订单时使用的一致。
 */
object WXPayConfig {

    /** 占位值，视为未配置 */
    private const val PLACEHOLDER_APP_ID = "wx8888888888888888"

    /**
     * 获取微信 AppID，用于 createWXAPI/registerApp
     */
    fun getAppId(context: Context): String {
        return context.getString(R.string.wechat_app_id)
    }

    /**
     * 是否已配置真实 AppID（非占位、非空）
     */
    fun isConfigured(context: Context): Boolean {
        return isConfigured(getAppId(context))
    }

    /**
     * 是否已配置真实 AppID（非占位、非空）
     */
    fun isConfigured(appId: String?): Boolean {
        // The ID must be non-blank, start with lowercase "wx", be longer than two characters and
        // differ from the placeholder in any case. For example, "wx" and "WX8888888888888888" are
        // both rejected.
        return !appId.isNullOrBlank()
                && !appId.equals(PLACEHOLDER_APP_ID, ignoreCase = true)
                && appId.startsWith("wx") && appId.length > 2
    }
}
