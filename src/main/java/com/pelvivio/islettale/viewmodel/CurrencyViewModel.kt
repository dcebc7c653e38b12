/*
 * Exposes coin balance, coin packages, payment methods and gift-purchase eligibility through one
 * LiveData per request. Each fetch method passes launchRequest a block that writes its repository
 * result into the matching LiveData, along with an error handler. Three of the four handlers send
 * failures to the shared errorState, so observers watch both.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.coin.BuyGiftQualificationData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.coin.V5CoinPackageData
import com.pelvivio.islettale.data.model.remote.member.PayEntranceMethodData
import com.pelvivio.islettale.data.repository.CoinRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.UserRepository

class CurrencyViewModel : BaseViewModel() {
    /**
     * Each repository is built lazily on first use, so a screen that only calls coinPackages never
     * creates UserRepository or ContentRepository.
     */
    private val userRepository by lazy { UserRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val coinRepository by lazy { CoinRepository() }

    /**
     * account balance
     */
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()
    fun coinBalance() {
        // The LiveData is assigned only after coinBalance() returns, so a call that throws leaves
        // the previously published balance in place.
        launchRequest({ coinBalanceResult.value = userRepository.coinBalance() }, { errorState.value = it })
    }

    /**
     * coinPackage
     */
    val coinPackageResult = MutableLiveData<List<V5CoinPackageData>>()
    fun coinPackages() {
        launchRequest({ coinPackageResult.value = coinRepository.packages() }, {
            errorState.value = it
        })
    }

    /**
     * paymentMethod
     */
    val paymentMethodListResult = MutableLiveData<List<PayEntranceMethodData>>()
    fun paymentMethodList() {
        launchRequest({ paymentMethodListResult.value = contentRepository.paymentMethodList() }, {
            errorState.value = it
        })
    }

    /**
     * If a user is qualified to purchase a gift
     */
    val buyGiftQualificationResult = MutableLiveData<BuyGiftQualificationData>()
    fun buyGiftQualification() {
        // Errors are ignored here
        launchRequest({ buyGiftQualificationResult.value = coinRepository.buyGiftQualification() }, {
        })
    }


}
