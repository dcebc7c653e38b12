package com.pelvivio.islettale.data.model.remote.activity

/**
 * Null becomes an empty video list, so callers skip null checks.
 */
internal fun List<ClassroomVideoData>?.orEmptyClassroomVideoList(): List<ClassroomVideoData> {
    return this ?: emptyList()
}
