/*
 * Holds a lazily created UserRepository and a String LiveData for observers of the user-info
 * update result.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.repository.UserRepository

class GenderSelectViewModel : BaseViewModel() {
    private val userRepository by lazy { UserRepository() }

    /**
     * Result of updating user info
     */
    val updateUserInfoResult = MutableLiveData<String>()

}
