/*
 * Fetches one page of coin flow records, optionally filtered by bizType and scene, and publishes
 * it to coinFlowPageResult. Failures go to the shared errorState.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.coin.CoinFlowPageData
import com.pelvivio.islettale.data.repository.UserRepository

class CurrencyDetailsViewModel : BaseViewModel() {

    private val userRepository by lazy { UserRepository() }

    /**
     * Each call replaces the previous page, so a paging screen must keep earlier pages itself.
     */
    val coinFlowPageResult = MutableLiveData<CoinFlowPageData>()

    fun coinFlowPage(
        pageNum: Int,
        pageSize: Int,
        bizType: String? = null,
        scene: String? = null
    ) {
        launchRequest(requestBlock = {
            coinFlowPageResult.value = userRepository.coinFlowPage(pageNum, pageSize, bizType, scene)
        }, onError = { errorState.value = it })
    }
}
