/*
 * Root palace record; unset fields default to id 0, a fixed name and an empty avatar URL.
 */
package com.pelvivio.islettale.data.model.remote.user

data class PalaceData(
    val palaceId: Int = 0,// 根宫id
    val palaceName: String = "无主宫殿",// 根宫昵称
    val headUrl: String = "",// 头像
)
