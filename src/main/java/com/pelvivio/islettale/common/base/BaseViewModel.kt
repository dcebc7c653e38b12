/*
 * Gives ViewModels shared LiveData for loading state, error text and API exceptions, plus two
 * helpers that run a suspend block in viewModelScope and route its failures into those fields. An
 * ApiException whose code is in the global list goes only to apiException, so screens can skip
 * their own message. Other failures become error text and reach the optional callback. Every field
 * is written through value, which runs on the main thread that viewModelScope dispatches to.
 */
package com.pelvivio.islettale.common.base

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvivio.islettale.data.exception.ApiException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * ViewModel基类 - 统一管理网络请求状态
 * 提供通用的加载、错误处理方法，避免重复代码
 */
open class BaseViewModel : ViewModel() {

    /**
     * Codes listed here are reported only through apiException; the check is a plain membership
     * test, so 520 returns true and 404 returns false.
     */
    companion object {
        /** 由全局统一处理的 BusinessCode，ViewModel 层不发 errorState */
        private val GLOBALLY_HANDLED_ERROR_CODES = intArrayOf(520)

        /** 供 Activity/Fragment 观察 apiException 时判断是否跳过 Toast（已由全局统一处理） */
        fun isGloballyHandledError(code: Int) = code in GLOBALLY_HANDLED_ERROR_CODES
    }

    /**
     * Only launchRequest writes this: Loading before the block runs, then Success or Error.
     */
    val loadingState = MutableLiveData<LoadingState>()
    /**
     * Holds the message for failures that are not globally handled; launchRequestNoLoading also
     * writes it for ApiException codes outside the list.
     */
    val errorState = MutableLiveData<String?>()
    /** API 业务异常（含 code），Activity 层 observe 后可解析 code 做弹窗等 */
    val apiException = MutableLiveData<ApiException?>()

    /**
     * 供各 ViewModel 在 catch (e: ApiException) 中调用，统一发 apiException，并在非 520 时发 errorState，避免每个请求重复写 if/else。
     * @param fallback 当 e.msg 为 null 时使用的文案，默认「请求失败」
     */
    protected fun postApiError(
        e: ApiException,
        errorLiveData: MutableLiveData<in String>? = null,
        fallback: String = "请求失败"
    ) {
        // Posted first and for every code, so observers of apiException see each API error,
        // including 520.
        apiException.value = e
        // Text is set only when a target is given and the code is not global; with code 520, only
        // apiException changes. Because the target is declared `in String`, a
        // MutableLiveData<String?> is also accepted.
        if (!isGloballyHandledError(e.code) && errorLiveData != null) {
            errorLiveData.value = e.msg ?: fallback
        }
    }

    /**
     * 启动协程请求（带加载/错误状态管理）
     */
    protected fun launchRequest(
        requestBlock: suspend () -> Unit,
        onError: ((String) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                // If requestBlock throws, Success is never set and one of the catch branches sets
                // Error instead.
                loadingState.value = LoadingState.Loading
                requestBlock()
                loadingState.value = LoadingState.Success
            } catch (e: ApiException) {
                // This branch sets only the Error state and apiException; errorState and onError
                // are not touched, whatever the code.
                loadingState.value = LoadingState.Error
                apiException.value = e
            } catch (e: Exception) {
                // When the coroutine has been cancelled, this rethrows CancellationException, so a
                // cancellation is not logged or reported as an error.
                ensureActive()
                Log.e("BaseViewModel", "launchRequest error", e)
                loadingState.value = LoadingState.Error
                // A null message falls back to the exception's simple class name.
                val errorMsg = e.message ?: "未知错误: ${e.javaClass.simpleName}"
                errorState.value = errorMsg
                onError?.invoke(errorMsg)
            }
        }
    }

    /**
     * 启动协程请求（无加载状态）
     * 适用于静默刷新、分页加载等后台操作
     */
    protected fun launchRequestNoLoading(
        requestBlock: suspend () -> Unit,
        onError: ((String) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                requestBlock()
            } catch (e: ApiException) {
                // 全局处理的错误码：ViewModel 不再发送错误状态，由 Activity 通过 apiException 统一处理
                if (isGloballyHandledError(e.code)) {
                    apiException.value = e
                    return@launch
                }
                // Uses the API's own msg field rather than the exception message.
                val errorMsg = e.msg ?: "未知错误: ${e.javaClass.simpleName}"
                errorState.value = errorMsg
                onError?.invoke(errorMsg)
            } catch (e: Exception) {
                ensureActive()
                Log.e("BaseViewModel", "launchRequestNoLoading error", e)
                val errorMsg = e.message ?: "未知错误: ${e.javaClass.simpleName}"
                errorState.value = errorMsg
                onError?.invoke(errorMsg)
            }
        }
    }

    /**
     * No extra cleanup, because coroutines started in viewModelScope end with it.
     */
    override fun onCleared() {
        super.onCleared()
        // viewModelScope 会自动取消
    }
}
