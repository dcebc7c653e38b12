/*
 * Body for creating a custom role; every field is required and none is nullable.
 */
package com.pelvivio.islettale.data.api

data class CustomRoleCreateRequest(
    val bgImgUrl: String,
    val roleName: String,
    val gender: Int,
    val roleSetting: String,
    val openingLine: String,
)
