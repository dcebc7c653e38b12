/*
 * Holds one order's display fields as nullable strings, all defaulting to null, so any subset may
 * be filled.
 */
package com.pelvivio.islettale.ui.adapter

data class OrderBean(
    val id : String? = null,
    val productName: String? = null,
    val orderNo: String? = null,
    val time: String? = null,
    val amount : String? = null ,
    val status : String? = null ,
    val comicRechargeUserId : String? = null
)
