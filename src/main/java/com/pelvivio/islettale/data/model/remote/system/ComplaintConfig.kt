/*
 * Gson model of the complaint settings: a web page address and a jumpType code that chooses how
 * that page is opened.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

data class ComplaintConfig(
    /**
     * 投诉webview地址
     */
    @SerializedName("serviceUrl")
    val serviceUrl: String?=null,
    /**
     * 1=普通webview跳转(默认webview)
     * 2=游戏CP游戏主页跳转(默认webview+跳原生游戏主页)
     */
    @SerializedName("jumpType")
    val jumpType: Int? = 0,
)
