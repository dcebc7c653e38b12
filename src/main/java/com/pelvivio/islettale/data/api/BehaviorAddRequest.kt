package com.pelvivio.islettale.data.api

/**
 * 行为埋点上报请求
 */
data class BehaviorAddRequest(
    /** 触发点 */
    val triggerPoint: String?,
    /** 上报模块 */
    val behaviorModule: String?,
    /** 行为类型 */
    val behaviorType: String?,
    /** 行为目标 */
    val behaviorTarget: String?,
    /** 行为目标类型 */
    val behaviorTargetType: String?,
    /** 内容名称 */
    val contentName: String?,
    /** 内容详情 */
    val contentDetail: String?,
    /** 来源页面 */
    val referer: String?,
    /** 行为的扩展字段 */
    val behaviorDetail: String?,
)
