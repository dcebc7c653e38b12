/*
 * Holds one currency record row as read by CurrencyDetailsAdapter; the amount defaults to zero.
 */
package com.pelvivio.islettale.ui.adapter

data class CurrencyDetailsBean(
    val id: String? = null,
    val title: String? = null,
    val time: String? = null,
    val amount: Long = 0L,
    /** "2" 表示赠送 */
    var coinType: String? = null
)
