/*
 * String codes for unlock methods, kept as compile-time constants.
 */
package com.pelvivio.islettale.data.model.remote.unlock

object UnlockMethod {
    const val AD = "AD"
    const val COIN = "COIN"
}
