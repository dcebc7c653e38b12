package com.pelvivio.islettale.data.model.remote.chat

/**
 *Desc 看广告加速亲密度返回的结果
 */
