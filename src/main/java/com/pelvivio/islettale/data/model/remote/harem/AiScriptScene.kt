/*
 * Scene type keys are kept as plain string constants, so they work as compile-time values.
 */
package com.pelvivio.islettale.data.model.remote.harem

/** 安稳话术场景类型键 */
object AiScriptScene {
    const val OPENING = "OPENING"
    const val BATH = "BATH"
    const val SLEEP = "SLEEP"
    const val PHOTO = "PHOTO"
    const val GUESS_WINE = "GUESS_WINE"
}
