/*
 * Declares an empty class with no fields, members or behaviour.
 */
package com.pelvivio.islettale.data.model.remote.harem

class HaremCheckJionDataKt {
}
