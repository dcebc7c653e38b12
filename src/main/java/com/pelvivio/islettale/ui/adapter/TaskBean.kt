/*
 * Holds one task row's display strings, along with the status string and identifiers that the
 * adapter and its callers read.
 */
package com.pelvivio.islettale.ui.adapter

data class TaskBean(
    val id: String,
    val title: String,
    val progress: String,
    val reward: String,
    val desc: String,
    val isCompleted: Boolean = false,
    val taskId: Long = 0L,
    val taskType: String? = null,
    val claimGroup: String? = null,
    val status: String? = null,
    val minWatchSeconds: Int = 0,
)
