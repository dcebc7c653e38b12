package com.pelvivio.islettale.data.model.remote.activity

/**
 * red-rain 相关接口返回数据结构。
 */
