/*
 * Exposes harem, cosmetic, story, photo, unlock and AI-script server calls to the UI as LiveData.
 * Each public method wraps one repository call in launchRequest or launchRequestNoLoading and
 * writes the returned data into its own result LiveData. Failures go to the shared errorState, and
 * many calls also write them to a per-call error LiveData. Several calls catch ApiException inside
 * the request block and pass it to postApiError with a fallback message. Repositories are created
 * lazily, and no call depends on another having run first, except that aiScriptList reads back
 * what it has just saved.
 */
package com.pelvivio.islettale.viewmodel.harem

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.api.V5StoryRoleBinding
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatTtsData
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData
import com.pelvivio.islettale.data.model.remote.harem.AiScriptItemData
import com.pelvivio.islettale.data.model.remote.harem.AiScriptTextData
import com.pelvivio.islettale.data.model.remote.harem.HaremBathData
import com.pelvivio.islettale.data.model.remote.harem.HaremCosmeticData
import com.pelvivio.islettale.data.model.remote.harem.HaremCosmeticEquipData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonConfigData
import com.pelvivio.islettale.data.model.remote.harem.HaremDungeonStatusData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepListData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherRoleData
import com.pelvivio.islettale.data.model.remote.harem.PhotoTogetherTemplateData
import com.pelvivio.islettale.data.model.remote.square.StoryDetailData
import com.pelvivio.islettale.data.model.remote.square.StoryEnterData
import com.pelvivio.islettale.data.model.remote.unlock.V5CosmeticPurchaseData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockCompleteEvent
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockEvent
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UnlockRepository
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.manage.AiScriptManager
import com.pelvivio.islettale.viewmodel.unlock.V5UnlockHost
import java.io.File

/**
 * Implements V5UnlockHost by overriding unlockQuery, unlockComplete and their two result LiveData,
 * so unlock flows can drive this view model through that interface.
 */
class HaremViewModel : BaseViewModel(), V5UnlockHost {
    companion object {
        private const val CODE_INSUFFICIENT_COIN = 609
        /**
         * Returns true when the code is 609 whatever the message says. Otherwise the message must
         * contain both checked substrings. For example, code 500 with a message holding only the
         * first substring gives false, and code 500 with a null message gives false.
         */
        fun isInsufficientCoin(code: Int, message: String?): Boolean {
            if (code == CODE_INSUFFICIENT_COIN) return true
            // A null message becomes empty, so both contains checks return false instead of
            // failing on null.
            val text = message ?: ""
            return text.contains("心动币") && text.contains("不足")
        }
    }

    /**
     * Each repository is built on first use and reused for this view model's lifetime, so a method
     * that never runs never constructs its repository.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val unlockRepository by lazy { UnlockRepository() }
    private val userRepository by lazy { UserRepository() }
    private val squareRepository by lazy { SquareRepository() }
    private val systemRepository by lazy { SystemRepository() }

    // ---------- 后宫 ----------

    val haremJoinResult = MutableLiveData<Boolean>()
    /**
     * Results are assigned through value rather than postValue, which LiveData allows only on the
     * main thread, so every request block that sets them must run there.
     */
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    val haremOverviewResult = MutableLiveData<HaremExpandData>()
    val photoTogetherRolesResult = MutableLiveData<List<PhotoTogetherRoleData>>()
    val photoTogetherTemplatesResult = MutableLiveData<List<PhotoTogetherTemplateData>>()
    val photoTogetherUploadResult = MutableLiveData<String>()
    val photoTogetherUploadError = MutableLiveData<String>()
    val haremDungeonStatusResult = MutableLiveData<HaremDungeonStatusData>()
    val haremDungeonConfigResult = MutableLiveData<HaremDungeonConfigData>()
    val storyDetailResult = MutableLiveData<StoryDetailData>()
    val storySelectRolesResult = MutableLiveData<Boolean>()
    val storySelectRolesError = MutableLiveData<String>()
    val storyEnterResult = MutableLiveData<StoryEnterData>()
    val storyEnterError = MutableLiveData<String>()

    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    val haremSleepListResult = MutableLiveData<List<HaremSleepListData>>()
    val haremSleepUnlockResult = MutableLiveData<HaremSleepUnlockData>()
    val haremColdPalaceResult = MutableLiveData<String>()
    val haremColdPalaceError = MutableLiveData<String>()
    val haremBathResult = MutableLiveData<HaremBathData>()
    val haremBathError = MutableLiveData<String>()
    val haremPalaceListResult = MutableLiveData<List<HaremCosmeticData>>()
    val haremPalaceListError = MutableLiveData<String>()
    val haremHeadwearListResult = MutableLiveData<List<HaremCosmeticData>>()
    val haremHeadwearListError = MutableLiveData<String>()
    /**
     * A purchase that fails for lack of coins leaves cosmeticPurchaseError unset; see
     * cosmeticPurchase.
     */
    val cosmeticPurchaseResult = MutableLiveData<V5CosmeticPurchaseData>()
    val cosmeticPurchaseError = MutableLiveData<String>()
    val haremCosmeticEquipResult = MutableLiveData<HaremCosmeticEquipData>()
    val haremCosmeticEquipError = MutableLiveData<String>()
    val coinBalanceResult = MutableLiveData<CoinBalanceData>()
    val behaviorAddResult = MutableLiveData<String>()
    val chatTtsResult = MutableLiveData<ChatTtsData>()
    val aiScriptListResult = MutableLiveData<List<AiScriptItemData>>()
    val aiScriptGenerateResult = MutableLiveData<AiScriptTextData>()

    /**
     * Each unlock event carries the businessCode of its request, so an observer can match a reply
     * to the business that asked for it.
     */
    override val unlockQueryResult = MutableLiveData<V5UnlockEvent>()
    override val unlockCompleteResult = MutableLiveData<V5UnlockCompleteEvent>()

    /**
     * Besides errorState, only the dungeon calls' onError handlers set these two.
     */
    val haremDungeonStatusError = MutableLiveData<String>()
    val haremDungeonConfigError = MutableLiveData<String>()

    /**
     * A non-numeric aiId is sent as 0. For example, "12" is sent as 12 and "abc" is sent as 0.
     */
    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val data = contentRepository.haremJoin(operationId, resourceId, aiId.toIntOrNull() ?: 0)
                haremJoinResult.value = data
            },
            onError = { errorState.value = it }
        )
    }

    fun haremExpand(operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val data = contentRepository.haremExpand(operationId, resourceId)
                haremExpandResult.value = data
            },
            onError = { errorState.value = it }
        )
    }

    fun haremOverview() {
        launchRequest(
            requestBlock = {
                haremOverviewResult.value = contentRepository.haremOverview()
            },
            onError = { errorState.value = it }
        )
    }

    fun photoTogetherRoles() {
        launchRequest({
            photoTogetherRolesResult.value = systemRepository.photoTogetherRoles()
        }, onError = { errorState.value = it })
    }

    fun photoTogetherTemplates(templateType: String) {
        launchRequest({
            photoTogetherTemplatesResult.value = systemRepository.photoTogetherTemplates(templateType)
        }, onError = { errorState.value = it })
    }

    /**
     * Upload failures go only to photoTogetherUploadError and never to errorState, unlike the
     * other photo calls.
     */
    fun uploadPhotoTogetherImage(file: File) {
        launchRequestNoLoading({
            photoTogetherUploadResult.value = systemRepository.uploadPhotoTogetherImage(file)
        }, onError = { photoTogetherUploadError.value = it })
    }

    /**
     * An ApiException is caught inside the block and handed to postApiError with a fallback text,
     * so it does not reach onError. onError covers the failures that do reach launchRequest and
     * sets both errorState and haremDungeonStatusError.
     */
    fun haremDungeonStatus() {
        launchRequest(
            requestBlock = {
                try {
                    haremDungeonStatusResult.value = contentRepository.haremDungeonStatus()
                } catch (t: ApiException) {
                    postApiError(t, haremDungeonStatusError, "获取限时副本状态失败")
                }
            },
            onError = {
                errorState.value = it
                haremDungeonStatusError.value = it
            }
        )
    }

    /**
     * Unlike haremDungeonStatus, no ApiException is caught here, so failures reach onError and set
     * both errorState and haremDungeonConfigError.
     */
    fun haremDungeonConfig() {
        launchRequest(
            requestBlock = {
                haremDungeonConfigResult.value = contentRepository.haremDungeonConfig()
            },
            onError = {
                errorState.value = it
                haremDungeonConfigError.value = it
            }
        )
    }

    fun storyDetail(storyId: String) {
        launchRequest({
            storyDetailResult.value = squareRepository.storyDetail(storyId)
        }, onError = { errorState.value = it })
    }

    fun storySelectRoles(
        operationId: String,
        resourceId: String,
        storyId: Long,
        bindings: List<V5StoryRoleBinding>,
        sceneType: String
    ) {
        // The repository returns only a Boolean, and failures set both errorState and
        // storySelectRolesError.
        launchRequest({
            storySelectRolesResult.value = squareRepository.v5StorySelectRoles(
                operationId,
                resourceId,
                storyId,
                bindings,
                sceneType
            )
        }, onError = {
            errorState.value = it
            storySelectRolesError.value = it
        })
    }

    /**
     * Failures set errorState and storyEnterError together, so a screen can watch either one.
     */
    fun storyEnter(storyId: String) {
        launchRequest({
            storyEnterResult.value = squareRepository.storyEnter(storyId)
        }, onError = {
            errorState.value = it
            storyEnterError.value = it
        })
    }

    /**
     * 通过 sceneRepository.intimacyList 拉取 AI 角色列表。
     */
    fun intimacyList(celebrity: String, gender: Int?) {
        launchRequest({
            intimacyListResult.value = sceneRepository.intimacyList(celebrity, gender)
        }, onError = { errorState.value = it })
    }

    fun haremSleepList() {
        launchRequest({
            haremSleepListResult.value = contentRepository.haremSleepList()
        }, onError = { errorState.value = it })
    }

    /**
     * aiId is passed through as given, with no check that it is positive, unlike the cosmetic
     * calls below.
     */
    fun haremSleepUnlock(operationId: String, resourceId: String, aiId: Int) {
        launchRequest({
            haremSleepUnlockResult.value = contentRepository.haremSleepUnlock(operationId, resourceId, aiId)
        }, onError = { errorState.value = it })
    }

    /** 打入冷宫 */
    fun haremColdPalace(palaceId: Int, aiRoleId: Int, resourceId: String, operationId: String? = null) {
        // operationId defaults to null and is forwarded unchanged. An ApiException is routed to
        // postApiError with haremColdPalaceError as the target, and any other failure sets both
        // LiveData in onError.
        launchRequest(
            requestBlock = {
                try {
                    haremColdPalaceResult.value = contentRepository.haremColdPalace(palaceId, aiRoleId, resourceId, operationId)
                } catch (t: ApiException) {
                    postApiError(t, haremColdPalaceError, "打入冷宫失败")
                }
            },
            onError = {
                errorState.value = it
                haremColdPalaceError.value = it
            }
        )
    }

    /** 共沐莲池 */
    fun haremBath(aiRoleId: Int, resourceId: String, operationId: String? = null) {
        // Uses the same error routing as haremColdPalace but starts through
        // launchRequestNoLoading.
        launchRequestNoLoading(
            requestBlock = {
                try {
                    haremBathResult.value = contentRepository.haremBath(aiRoleId, resourceId, operationId)
                } catch (t: ApiException) {
                    postApiError(t, haremBathError, "共沐莲池加载失败")
                }
            },
            onError = {
                errorState.value = it
                haremBathError.value = it
            }
        )
    }

    /** 宫殿样式列表；aiId 不大于 0 时不传 */
    fun haremPalaceList(aiId: Int) {
        launchRequestNoLoading(
            requestBlock = {
                try {
                    // For example, aiId 3 is sent as 3, while 0 and -1 are both sent as null.
                    haremPalaceListResult.value =
                        contentRepository.haremPalaceList(aiId = aiId.takeIf { it > 0 })
                } catch (t: ApiException) {
                    postApiError(t, haremPalaceListError, "宫殿样式加载失败")
                }
            },
            onError = {
                errorState.value = it
                haremPalaceListError.value = it
            }
        )
    }

    /** 头饰框列表 */
    fun haremHeadwearList(aiId: Int, gender: String? = null) {
        launchRequestNoLoading(
            requestBlock = {
                try {
                    // Applies the same aiId rule as haremPalaceList, and forwards gender
                    // unchanged, which is null unless the caller supplies it.
                    haremHeadwearListResult.value =
                        contentRepository.haremHeadwearList(aiId = aiId.takeIf { it > 0 }, gender = gender)
                } catch (t: ApiException) {
                    postApiError(t, haremHeadwearListError, "头饰框加载失败")
                }
            },
            onError = {
                errorState.value = it
                haremHeadwearListError.value = it
            }
        )
    }

    /** 装扮购买；余额不足时不发布到 cosmeticPurchaseError */
    fun cosmeticPurchase(cosmeticCode: String, requestId: String, aiId: Int) {
        launchRequest(
            requestBlock = {
                try {
                    cosmeticPurchaseResult.value = unlockRepository.cosmeticPurchase(
                        cosmeticCode = cosmeticCode,
                        requestId = requestId,
                        aiId = aiId.takeIf { it > 0 }?.toLong()
                    )
                } catch (t: ApiException) {
                    // For example, code 609 selects null as the error target and code 500 with an
                    // unrelated message selects cosmeticPurchaseError. Either way, postApiError
                    // still receives the exception and the fallback text.
                    val isInsufficientCoin = isInsufficientCoin(t.code, t.msg)
                    postApiError(
                        t,
                        if (isInsufficientCoin) null else cosmeticPurchaseError,
                        "购买失败"
                    )
                }
            },
            onError = {
                errorState.value = it
                cosmeticPurchaseError.value = it
            }
        )
    }

    /**
     * palaceId and cosmeticCode are forwarded unchanged. An ApiException goes to postApiError, and
     * other failures set errorState and haremCosmeticEquipError.
     */
    fun haremCosmeticEquip(palaceId: Int, cosmeticCode: String) {
        launchRequest(
            requestBlock = {
                try {
                    haremCosmeticEquipResult.value = contentRepository.haremCosmeticEquip(palaceId, cosmeticCode)
                } catch (t: ApiException) {
                    postApiError(t, haremCosmeticEquipError, "装扮失败")
                }
            },
            onError = {
                errorState.value = it
                haremCosmeticEquipError.value = it
            }
        )
    }

    fun coinBalance() {
        // Only errorState hears a balance failure, because no per-call error LiveData exists for
        // it.
        launchRequestNoLoading(
            requestBlock = {
                coinBalanceResult.value = userRepository.coinBalance()
            },
            onError = { errorState.value = it }
        )
    }

    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String,
    ) {
        // All nine String values are passed by position in declared order. Reordering parameters
        // here or in the repository would therefore swap fields silently, with no type error.
        launchRequest({
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail
            )
        }, onError = { errorState.value = it })
    }

    fun chatTts(aiAdConfigId: String, text: String, aiMsgId: String, ttsType: String) {
        // The repository result is published as is, and failures set only errorState.
        launchRequest({
            val ttsData = chatRepository.chatTts(aiAdConfigId, text, aiMsgId, ttsType)
            chatTtsResult.value = ttsData
        }, onError = { errorState.value = it })
    }

    override fun unlockQuery(
        requestId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
    ) {
        // On failure the event is still published, with the same businessCode and a null payload,
        // so observers of unlockQueryResult hear back in both cases. errorState is not set.
        launchRequestNoLoading(
            requestBlock = { unlockQueryResult.value = V5UnlockEvent(businessCode, unlockRepository.unlockQuery(requestId, businessCode, aiId?.toLong(), resourceId)) },
            onError = { unlockQueryResult.value = V5UnlockEvent(businessCode, null) }
        )
    }

    override fun unlockComplete(
        requestId: String,
        operationId: String,
        businessCode: String,
        aiId: Int?,
        resourceId: String?,
        methodCode: String,
        optionCode: String,
        groupId: String?,
    ) {
        // aiId is widened to Long when present. As with unlockQuery, a failure publishes a null
        // payload tagged with this businessCode and leaves errorState alone.
        launchRequestNoLoading(
            requestBlock = {
                unlockCompleteResult.value = V5UnlockCompleteEvent(
                    businessCode,
                    unlockRepository.unlockComplete(requestId, operationId, businessCode, aiId?.toLong(), resourceId, methodCode, optionCode, groupId)
                )
            },
            onError = { unlockCompleteResult.value = V5UnlockCompleteEvent(businessCode, null) }
        )
    }

    fun aiScriptList() {
        // No onError is given, so failures are not written to any LiveData here. The response is
        // first saved into AiScriptManager, and the list that is published is
        // AiScriptManager.items() read back after that save, not the raw response.
        launchRequestNoLoading(
            requestBlock = {
                AiScriptManager.save(contentRepository.aiScriptList())
                aiScriptListResult.value = AiScriptManager.items()
            }
        )
    }

    fun aiScriptGenerate(sceneType: String, aid: Int, text: String) {
        // No onError is given. The repository takes aid, text and sceneType, in a different order
        // from this method's parameters.
        launchRequestNoLoading(
            requestBlock = {
                val content = contentRepository.aiScriptGenerate(aid, text, sceneType).content.orEmpty().ifBlank { null }
                if (content != null) aiScriptGenerateResult.value = AiScriptTextData(sceneType, content)
            }
        )
    }

}
