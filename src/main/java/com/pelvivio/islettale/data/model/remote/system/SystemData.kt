/*
 * Holds the system settings parsed by Gson from a remote response: contact and filing details,
 * notice texts, image and press-mode strings, a search switch and a press duration. Every property
 * has a default, so a key missing from the JSON leaves a null string, a false search flag or a
 * zero duration.
 */
package com.pelvivio.islettale.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Each serialized name equals its property name, so renaming a property in Kotlin must keep the
 * annotation value to stay bound to the JSON key.
 */
data class SystemData(
    //qq
    @SerializedName("qq")
    val qq: String? = null,
    //备案编号
    @SerializedName("recordNumber")
    val recordNumber:String? = null,
    //人工链接
    @SerializedName("artificialUrl")
    val artificialUrl:String? = null,
    //公告
    @SerializedName("notice")
    val notice:String? = null,
    //特别说明
    @SerializedName("specialNote")
    val specialNote:String? = null,
    //官方数据
    @SerializedName("official")
    val official:String? = null,
    //有料
    @SerializedName("youliaoImgNan")
    val youliaoImgNan:String? = null,
    //有料
    @SerializedName("youliaoImgNv")
    val youliaoImgNv:String? = null,
    //划按
    @SerializedName("pressBrush")
    val pressBrush:String? = null,
    //点按
    @SerializedName("pressClick")
    val pressClick:String? = null,
    //深按
    @SerializedName("pressDeepClick")
    val pressDeepClick:String? = null,
    //是否开启搜索
    @SerializedName("searchBool")
    val searchBool:Boolean = false,
    //长按时长
    @SerializedName("pressTime")
    val pressTime:Int = 0,

    )
