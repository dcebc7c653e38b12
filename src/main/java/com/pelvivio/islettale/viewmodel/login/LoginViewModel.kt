/*
 * Logs the user in through a lazily created UserRepository, passing an ad ID. It publishes the
 * possibly null LoginData to loginResult, or sends the failure to the shared errorState.
 */
package com.pelvivio.islettale.viewmodel.login

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.user.LoginData
import com.pelvivio.islettale.data.repository.UserRepository

/**
 * 登录状态 ViewModel
 */
class LoginViewModel : BaseViewModel() {

    private val userRepository by lazy { UserRepository() }

    val loginResult = MutableLiveData<LoginData?>()

    /**
     * When the caller passes no ad ID, adId is "0".
     */
    fun login(adId: String = "0") {
        launchRequest(requestBlock = {
            val data = userRepository.login(adId)
            loginResult.value = data
        }, onError = {
            errorState.value = it
        })
    }
}
