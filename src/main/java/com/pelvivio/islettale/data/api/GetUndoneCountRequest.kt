package com.pelvivio.islettale.data.api

/**
 * 定义回复前判断是否有定时消息的请求
 * @property aiId ai角色id，可为空
 */
data class GetUndoneCountRequest(val aiId: String?)
