package com.pelvivio.islettale.common.constants

/**
 * SharedPreferences 的 key
 */
object SpConstants {

    /**
     * 礼物配置缓存 key，每个角色一份
     */
    fun giftConfigKey(aiId: Int): String = "key_gift_config_cache_$aiId"
}
