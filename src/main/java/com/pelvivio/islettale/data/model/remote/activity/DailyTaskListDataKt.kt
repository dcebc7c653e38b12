/*
 * A null daily task list becomes one holding an empty task list.
 */
package com.pelvivio.islettale.data.model.remote.activity

internal fun DailyTaskListData?.orEmptyDailyTaskList(): DailyTaskListData {
    return this ?: DailyTaskListData()
}
