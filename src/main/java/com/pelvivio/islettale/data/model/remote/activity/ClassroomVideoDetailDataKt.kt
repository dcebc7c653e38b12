/*
 * A null video detail becomes a default instance, with id 0 and orientation 1.
 */
package com.pelvivio.islettale.data.model.remote.activity

internal fun ClassroomVideoDetailData?.orEmptyClassroomVideoDetail(): ClassroomVideoDetailData {
    return this ?: ClassroomVideoDetailData()
}
