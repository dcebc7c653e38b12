package com.pelvivio.islettale.data.model.remote.chat

/**
 *Desc 亲密度增加数据
 */
