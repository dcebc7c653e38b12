package com.pelvivio.islettale.data.model.remote

/**
 * 支付方式数据模型
 */
