package com.pelvivio.islettale.data.api

/**
 * 上传图片检测请求
 */
data class UploadImageCheckRequest(
    val imgUrl: String
)
