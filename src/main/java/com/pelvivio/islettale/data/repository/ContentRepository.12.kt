package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.VersionUtil
import com.pelvivio.islettale.data.api.InitiationOfPaymentsV3Request
import com.pelvivio.islettale.data.api.QueryPatmentRequest
import com.pelvivio.islettale.data.model.remote.PaymentMethodV3Data
import com.pelvivio.islettale.data.model.remote.PaymentV3Data
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeData
import com.pelvivio.islettale.data.model.remote.member.MemberSubscribeRequest
import com.pelvivio.islettale.data.model.remote.member.PayEntranceMethodData

class ContentRepository : BaseRepository() {
    /**
     * Calls the same endpoint as getPaymentMethodV3 but returns the entries unmapped.
     */
    suspend fun paymentMethodList(): List<PayEntranceMethodData> {
        // The inner return exits the function directly, so the outer return never uses the value
        // of let.
        return handleResult(requestIO { getContentService().getPaymentMethodV3() }).let { response ->
            return checkResponse(response.code(), response.message(), response.body())
        }
    }

    suspend fun memberSubscribe(request: MemberSubscribeRequest): MemberSubscribeData {
        LogUtil.w("okhttp.OkHttpClient", "plainBody:$request")
        return handleResult(requestIO {
            getContentService().memberSubscribe(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    suspend fun getPaymentMethodV3(): MutableList<PaymentMethodV3Data> {
        return handleResult(requestIO {
            getContentService().getPaymentMethodV3()
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body()).map {
                // Each entry is copied field by field, so a field added to the response type stays
                // unmapped until it is listed here. The result is mutable so callers can change
                // entries such as selected.
                PaymentMethodV3Data(
                    entranceCode = it.entranceCode,
                    entranceName = it.entranceName,
                    entranceIcon = it.entranceIcon,
                    sortOrder = it.sortOrder,
                    payPlatform = it.payPlatform,
                    payScene = it.payScene,
                    selected = it.selected,
                    title = it.title,
                    icon = it.icon,
                    accountType = it.accountType,
                    type = it.type
                )
            }.toMutableList()
        }
    }

    /**
     * An empty callbackUrl is still sent in the request.
     */
    suspend fun initiationOfPaymentsV3(entranceCode: String, priceId: Long, purchaseSource: String, callbackUrl: String = ""): PaymentV3Data {
        // upInviteId falls back to 0 when the user id is not numeric, such as when it is empty;
        // versionCode is sent as a string.
        val request = InitiationOfPaymentsV3Request(
            paymentChannelId = entranceCode,
            priceId = priceId,
            channel = App.channel,
            purchaseSource = purchaseSource,
            versionCode = VersionUtil.versionCode.toString(),
            upInviteId = App.userInfo.id.toLongOrNull() ?: 0L,
            callbackUrl = callbackUrl
        )
        return handleResult(requestIO {
            getContentService().initiationOfPaymentsV3(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }

    suspend fun queryPatmentResult(orderId: String): String {
        val request = QueryPatmentRequest(orderId)
        return handleResult(requestIO {
            getContentService().queryPaymentResult(request)
        }).let { response ->
            checkResponse(response.code(), response.message(), response.body())
        }
    }
}
