package com.pelvivio.islettale.data.model.remote.activity

/**
 * Null becomes a default-constructed ClassroomVideoListData, so callers skip null checks.
 */
internal fun ClassroomVideoListData?.orEmptyClassroomVideoList(): ClassroomVideoListData {
    return this ?: ClassroomVideoListData()
}
