package com.pelvivio.islettale.data.model.remote

/**
 * V3 支付方式数据模型
 */
