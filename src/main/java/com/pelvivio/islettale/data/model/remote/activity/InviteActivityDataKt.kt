/*
 * A null invite result becomes zero counts with empty tier and friend lists.
 */
package com.pelvivio.islettale.data.model.remote.activity

internal fun InviteActivityData?.orEmptyInvite(): InviteActivityData {
    return this ?: InviteActivityData()
}
