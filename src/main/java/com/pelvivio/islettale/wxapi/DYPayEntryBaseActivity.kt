package com.pelvivio.islettale.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvivio.islettale.common.utils.LogUtil

/**
 * Base activity that bridges the Douyin pay callback to
 * [DouyinPayResultHolder].
 *
 * The result is read from the Intent extras (`pay_result`, `errCode` or
 * `result`) and from the URI query parameters (`errCode`, `result` or
 * `status`); the URI values take precedence.
 */
abstract class DYPayEntryBaseActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "DYPayEntry"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val extras = intent?.extras
        val uri = intent?.data
        var errCode = -1

        try {
            // --- 路径 A：Intent extras 携带 pay_result/errCode
            if (extras != null) {
                val payResult = extras.getInt("pay_result", Int.MIN_VALUE)
                val errCodeFromExtras = extras.getInt("errCode", Int.MIN_VALUE)
                errCode = when {
                    payResult != Int.MIN_VALUE -> payResult
                    errCodeFromExtras != Int.MIN_VALUE -> errCodeFromExtras
                    else -> extras.getString("result")
                        ?.let(::parseResultCode)
                        ?: -1
                }
            }

            // --- 路径 B：自定义 Scheme 带 result/errCode 查询参数（优先级更高）
            if (uri != null) {
                val errCodeQuery = uri.getQueryParameter("errCode")
                val resultQuery = uri.getQueryParameter("result")
                val statusQuery = uri.getQueryParameter("status")

                val fallbackCode = when {
                    !errCodeQuery.isNullOrBlank() -> errCodeQuery.toIntOrNull()
                    !resultQuery.isNullOrBlank() -> parseResultCode(resultQuery)
                    !statusQuery.isNullOrBlank() -> parseResultCode(statusQuery)
                    else -> null
                }

                if (fallbackCode != null) {
                    errCode = fallbackCode
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "handleIntent 异常: ${e.message}", e)
        }

        LogUtil.d(TAG, "handleIntent: errCode=$errCode, uri=$uri")
        DouyinPayResultHolder.result.postValue(errCode)
        finish()
    }

    /**
     * Parse a result string into the error code that the caller expects.
     * Falls back to -1 (error) for unrecognized values.
     */
    private fun parseResultCode(result: String): Int = when {
        result.equals("success", ignoreCase = true) ||
                result.equals("SUCCESS", ignoreCase = true) ||
                result == "0" -> 0
        result.equals("cancel", ignoreCase = true) ||
                result.equals("CANCEL", ignoreCase = true) ||
                result.equals("user_cancel", ignoreCase = true) -> -2
        else -> -1
    }
}
