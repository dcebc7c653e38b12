package com.pelvivio.islettale.ui.adapter

/**
 * 支付方式
 */
data class PayMethodBean(
    //支付代码
    val payChannel: String,
    //支付名称
    val name: String,
    //支付图标
    val iconRes: Int,
    //是否选中
    var selected: Boolean = false
)
