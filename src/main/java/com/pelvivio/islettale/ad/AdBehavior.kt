/*
 * Maps the five ad events, request through click, to string codes "1"–"5"; fromType returns null
 * for unknown codes.
 */
package com.pelvivio.islettale.ad

enum class AdBehavior(
    val type: String,
    val desc: String
) {
    AD_REQUEST("1", "广告请求"),
    AD_SHOW("2", "广告展示"),
    AD_SKIP("3", "广告跳过"),
    AD_CLOSE("4", "广告关闭"),
    AD_CLICK("5", "广告点击");

    companion object {
        fun fromType(type: String): AdBehavior? {
            return entries.find { it.type == type }
        }
    }
}
