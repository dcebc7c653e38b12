/*
 * Stores and reads key-value data in one private SharedPreferences file, opening it again on every
 * call through getSharedPreferences. The typed put methods write with apply(), which returns
 * before the disk write ends, and the typed get methods return the given default for a missing
 * key. Objects are turned into a JSON string by Gson and stored under the key, and the getObject
 * overloads turn that string back, returning null for a missing or empty value or a parse failure.
 * All types share one key space, and reading a key as a different type than it was written with
 * throws ClassCastException from SharedPreferences.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

object SpUtil {
    private const val SP_NAME = "app_sp1"

    /**
     * Every public method reaches the file through here; MODE_PRIVATE keeps it readable only by
     * this app.
     */
    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 保存String
     */
    fun putString(context: Context, key: String, value: String?) {
        // apply() reports no write failure to the caller; a null value removes the key, as
        // SharedPreferences.Editor.putString defines.
        getSharedPreferences(context).edit().putString(key, value).apply()
    }

    /**
     * 获取String
     */
    fun getString(context: Context, key: String, defaultValue: String? = null): String? {
        return getSharedPreferences(context).getString(key, defaultValue)
    }

    /**
     * 保存Int
     */
    fun putInt(context: Context, key: String, value: Int) {
        getSharedPreferences(context).edit().putInt(key, value).apply()
    }

    /**
     * 获取Int
     */
    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int {
        return getSharedPreferences(context).getInt(key, defaultValue)
    }

    /**
     * 保存Long
     */
    fun putLong(context: Context, key: String, value: Long) {
        getSharedPreferences(context).edit().putLong(key, value).apply()
    }

    /**
     * 获取Long
     */
    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long {
        return getSharedPreferences(context).getLong(key, defaultValue)
    }

    /**
     * 保存Boolean
     */
    fun putBoolean(context: Context, key: String, value: Boolean) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply()
    }

    /**
     * 获取Boolean
     */
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return getSharedPreferences(context).getBoolean(key, defaultValue)
    }

    /**
     * 保存Float
     */
    fun putFloat(context: Context, key: String, value: Float) {
        getSharedPreferences(context).edit().putFloat(key, value).apply()
    }

    /**
     * 获取Float
     */
    fun getFloat(context: Context, key: String, defaultValue: Float = 0f): Float {
        return getSharedPreferences(context).getFloat(key, defaultValue)
    }

    /**
     * 保存实体类（自动转 JSON）
     */
    fun <T> putObject(context: Context, key: String, value: T) {
        // A null value serializes to the text "null", which getObject parses back to null.
        val json = Gson().toJson(value)
        putString(context, key, json)
    }

    /**
     * 获取实体类
     */
    fun <T> getObject(context: Context, key: String, clazz: Class<T>): T? {
        val json = getString(context, key)
        // A missing key and a stored empty string both return null here, so neither reaches Gson.
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            // Any parse or type mismatch is swallowed, so callers cannot tell a corrupt value from
            // an absent one.
            null
        }
    }

    /**
     * 获取实体类（兼容泛型，如 List<User>）
     */
    fun getObject(context: Context, key: String, type: Type): Any? {
        // This overload takes a Type so generic shapes keep their element type; callers cast the
        // Any? result themselves.
        val json = getString(context, key)
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson<Any>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 删除指定 key
     */
    fun remove(context: Context, key: String) {
        getSharedPreferences(context).edit().remove(key).apply()
    }

    /**
     * 清空所有数据
     */
    fun clear(context: Context) {
        // Removes every key in the file, including those written by putObject.
        getSharedPreferences(context).edit().clear().apply()
    }

    /**
     * 判断 key 是否存在
     */
    fun contains(context: Context, key: String): Boolean {
        return getSharedPreferences(context).contains(key)
    }

    /**
     * 获取并处理非空字符串
     */
    fun getStringOrEmpty(context: Context, key: String): String {
        // With a non-null default, a missing key already yields ""; the elvis only narrows String?
        // to String.
        return getString(context, key, "") ?: ""
    }
}
