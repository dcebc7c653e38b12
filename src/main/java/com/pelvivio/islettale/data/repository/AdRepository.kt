/*
 * Fetches ad info and reports ad events to the server through AdApiService. Each suspend method
 * maps its arguments into a request object, sends it through requestIO and handleResult, and
 * returns what checkResponse gives for the response code, message and body. syncAdRecord also
 * reads AppDataManager.adData to mark whether a record is the last in a preload batch. The service
 * is created lazily on the first call.
 */
package com.pelvivio.islettale.data.repository

import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.AdApiService
import com.pelvivio.islettale.data.api.AdInfoRequest
import com.pelvivio.islettale.data.api.AddMemberCountRequest
import com.pelvivio.islettale.data.api.SyncAdRecordRequest
import com.pelvivio.islettale.data.api.config.RetrofitConfig

/**
 * @Description: 广告相关数据仓库
 */
class AdRepository : BaseRepository() {

    private val adApiService: AdApiService by lazy {
        RetrofitConfig.createService(AdApiService::class.java)
    }

    suspend fun loadAdInfo(
        userId: String,
        advertiserId: String,
        channelId: String,
        adsInfo: AdEcpmInfo
    ): String? {
        // The arguments are positional, so their order must match the AdInfoRequest constructor.
        // String templates turn a null field into the text "null", and the two creative and bid
        // fields are always sent empty.
        val request = AdInfoRequest(
            "${adsInfo.placementId}",//代码位id
            adsInfo.networkPlacementId,//三方广告位id
            adsInfo.networkId,//三方id
            adsInfo.networkName,//广告商名称
            "${adsInfo.groupId}",//广告组id
            "${adsInfo.abFlag}",//ab策略标识
            "${adsInfo.loadPriority}",//加载优先级
            "${adsInfo.playPriority}",//展示优先级
            "${adsInfo.ecpm}",//广告ECPM值
            "${adsInfo.currency}",//货币单位
            "${adsInfo.isHeaderBidding}",//是否服务器竞价
            adsInfo.requestId.toString(),//请求ID
            userId,//用户ID
            "${adsInfo.adType}",//广告类型
            "${adsInfo.networkAdType}",//广告格式
            "${adsInfo.scene}",//广告场景
            "",//穿山甲融合模板的创意ID
            "",//优化师设置的出价
            "${adsInfo.bidType}",//竞价类型 1-cpc 2-cpm
            "${adsInfo.adSourceIndex}",//广告源序号
            "${adsInfo.channelObject}",//渠道标包别名
            advertiserId,//渠道ID
            channelId,//推广计划id
            "${adsInfo.showId}"//展示id
        )
        val response = handleResult(requestIO { adApiService.loadAdInfo(request=request) })
        return checkResponse(response.code(), response.message(), response.body())

    }

    suspend fun syncAdRecord(adsInfo: AdEcpmInfo,groupId:String,adBehavior:String,packageName:String,num: Int,isPreAd: Boolean,triggerPoint:String): String?{
        // With no adData or no numberOfAds the limit falls back to 0, so every call is then marked
        // last.
        val maxNum=(AppDataManager.adData?.numberOfAds?:0)
        // For example, numberOfAds 3 gives "0" for num 1 and 2, and "1" for num 3 or higher.
        val isLast = if (num>=maxNum) "1" else "0"
        val adRecordRequest=SyncAdRecordRequest(adType = "${adsInfo.adType}",//广告类型
            groupId = groupId,//广告分组ID
            adNetworkId = adsInfo.networkId,//广告渠道
            adUniqueId="${adsInfo.adUniqueId}",//广告位ID
            adRequestId = adsInfo.requestId,//请求ID
            adBehavior=adBehavior,//行为
            ecpm ="${adsInfo.ecpm}",
            packageName = packageName,//包名
            placementId = "${adsInfo.placementId}",//代码位ID
            triggerPoint = triggerPoint,//广告触发点
            isPreAd = "$isPreAd",//是否预加载广告
            preAdCount = "$num",//索引位置
            preAdStatus=isLast
        )
        // The request goes out only after isLast is computed, so preAdStatus reflects the limit
        // read at call time.
        val response = handleResult(requestIO {
            adApiService.syncAdRecord(request = adRecordRequest)
        })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * memberType is forwarded unchanged inside AddMemberCountRequest, and the nullable Boolean
     * comes straight from checkResponse.
     */
    suspend fun addMemberCount(memberType: String): Boolean?{
        val response = handleResult(requestIO { adApiService.addMemberCount(AddMemberCountRequest(memberType)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
