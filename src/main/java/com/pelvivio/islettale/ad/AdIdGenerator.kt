package com.pelvivio.islettale.ad

import java.util.UUID

object AdIdGenerator {
    // 生成ADGroupId
    fun generateIdForAdGroupId(): String {
        // 生成 UUID 并去除连字符
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return uuid
    }
    
    // 生成ADId
    fun generateIdForKS(): String {
        // 生成 UUID 并去除连字符
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return uuid
    }
}
