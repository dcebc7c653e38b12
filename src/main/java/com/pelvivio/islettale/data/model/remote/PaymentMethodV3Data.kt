/*
 * Gson-mapped payment entrance whose helpers pick a display label and classify the method by
 * platform and by scene, each helper checking two alternative fields. Only selected is mutable, so
 * a list of entries can track the chosen one in place.
 */
package com.pelvivio.islettale.data.model.remote

import com.google.gson.annotations.SerializedName

data class PaymentMethodV3Data(
    @SerializedName("entranceCode")
    val entranceCode: String? = null,

    @SerializedName("entranceName")
    val entranceName: String? = null,

    @SerializedName("entranceIcon")
    val entranceIcon: String? = null,

    @SerializedName("sortOrder")
    val sortOrder: Int = 0,

    @SerializedName("payPlatform")
    val payPlatform: String? = null,

    @SerializedName("payScene")
    val payScene: String? = null,

    @SerializedName("selected")
    var selected: Boolean = false,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("icon")
    val icon: Any? = null,

    @SerializedName("accountType")
    val accountType: String? = null,

    @SerializedName("type")
    val type: String? = null
) {
    fun displayName(): String {
        // A blank entranceName falls back to title, and a null title yields an empty string, so
        // the result is never null.
        return entranceName?.takeIf { it.isNotBlank() } ?: title.orEmpty()
    }

    fun isAlipay(): Boolean {
        // The payPlatform match is exact, but accountType ignores case, so "alipay" or "Alipay"
        // there also counts.
        return payPlatform == PLATFORM_ALIPAY || accountType.equals(ACCOUNT_TYPE_ALIPAY, ignoreCase = true)
    }

    fun isNativeScene(): Boolean {
        // Both checks are case-sensitive; either field equal to native is enough.
        return payScene == SCENE_NATIVE || type == SCENE_NATIVE
    }

    companion object {
        const val PLATFORM_WECHAT = "wechat"
        const val PLATFORM_ALIPAY = "alipay"
        const val PLATFORM_DOUYIN = "douyin"
        const val SCENE_NATIVE = "native"
        private const val ACCOUNT_TYPE_ALIPAY = "ALIPAY"
    }
}
