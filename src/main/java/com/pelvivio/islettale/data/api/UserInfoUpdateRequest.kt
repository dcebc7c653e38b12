/*
 * The body sent by UserApiService.userInfoUpdate, holding only a nullable nickname.
 */
package com.pelvivio.islettale.data.api

data class UserInfoUpdateRequest(
    val userNickname: String?,
)
