/*
 * Declares CommonJumpConfigDataKt, an empty class with no members or body.
 */
package com.pelvivio.islettale.data.model.remote.system

class CommonJumpConfigDataKt
