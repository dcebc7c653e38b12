package com.pelvivio.islettale.data.model.remote.chat

/**
 *Desc 亲密度配置参数
 */
