/*
 * Constant strings naming template kinds; each constant's value equals its own name.
 */
package com.pelvivio.islettale.data.model.remote.harem

object PhotoTogetherTemplateType {
    const val PALACE_DUO = "PALACE_DUO"
    const val PALACE_GROUP = "PALACE_GROUP"
    const val DUO = "DUO"
}
