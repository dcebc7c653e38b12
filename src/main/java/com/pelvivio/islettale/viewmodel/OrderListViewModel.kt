/*
 * Loads member orders page by page through a lazily created repository and publishes each page in
 * LiveData, sending failures to errorState.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.member.V5MemberOrderPageData
import com.pelvivio.islettale.data.repository.MemberRepository

class OrderListViewModel : BaseViewModel() {

    private val memberRepository by lazy { MemberRepository() }
    val memberOrderPageResult = MutableLiveData<V5MemberOrderPageData>()


    // 会员订单分页信息查询
    fun memberOrderPage(pageNum: Int, pageSize: Int = 20) {
        launchRequest({
            // With the default size, memberOrderPage(3) requests page 3 of 20 orders; each result
            // replaces the previous page in memberOrderPageResult rather than adding to it.
            val result = memberRepository.memberOrderPage(pageNum, pageSize)
            memberOrderPageResult.value = result
        }, { error ->
            errorState.value = error
        })
    }
}
