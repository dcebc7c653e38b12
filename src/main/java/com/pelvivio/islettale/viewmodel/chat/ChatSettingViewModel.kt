/*
 * Issues the chat settings panel's requests (voices, chat mode, settings, memory, private album
 * and dress change) through four repositories, and publishes each outcome into its own
 * MutableLiveData for the screen to observe. Almost every method hands launchRequest from
 * BaseViewModel a suspend block that stores the repository result. It also passes an error
 * callback, which mostly writes into the shared errorState. chatSettingsUpdate instead launches
 * its own coroutine and reports failures only through chatSettingsUpdateError. Methods need no
 * call order, and each LiveData keeps only its latest value.
 */
package com.pelvivio.islettale.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.exception.ApiException
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.ChatSettingsData
import com.pelvivio.islettale.data.model.remote.chat.DressChangeData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleCreateData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerDemoData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import kotlinx.coroutines.launch

/**
 * 聊天设置面板 ViewModel
 * 管理音色、聊天模式、聊天设置、记忆、相册和换装相关的请求
 */
class ChatSettingViewModel : BaseViewModel() {

    /**
     * Each repository is built lazily, on the first call that needs it, and is then reused for the
     * life of this ViewModel, so a screen that only touches voices never constructs the chat or
     * content repositories.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val contentRepository by lazy { ContentRepository() }

    /** TTS音色列表 */
    val ttsSpeakerListResult = MutableLiveData<List<TtsSpeakerData>>()

    /** 音色试听结果（voiceType to demo data） */
    val ttsSpeakerDemoResult = MutableLiveData<Pair<String, TtsSpeakerDemoData>>()

    /** 音色试听失败 */
    val ttsSpeakerDemoError = MutableLiveData<Boolean>()

    /** 行为上报结果 */
    val behaviorAddResult = MutableLiveData<String>()

    /** 聊天模式解锁结果 */
    val chatModeUnlockResult = MutableLiveData<ChatModeUnlockData>()

    /** 聊天模式保存结果 */
    val chatModeSaveResult = MutableLiveData<ChatModeUnlockData>()

    /** 聊天模式查询结果 */
    val chatModeGetResult = MutableLiveData<ChatModeUnlockData>()

    /** 聊天设置查询结果 */
    val chatSettingsGetResult = MutableLiveData<ChatSettingsData>()

    /** 记忆清空结果 */
    val clearMemoryResult = MutableLiveData<Boolean>()

    /** 自定义角色记忆清空结果 */
    val customRoleClearMemoryResult = MutableLiveData<Boolean>()

    /** 自定义AI角色列表 */
    val customRoleListResult = MutableLiveData<List<CustomRoleCreateData>>()

    /** 自定义角色列表加载错误信息 */
    val customRoleListError = MutableLiveData<String>()

    /** 聊天设置更新结果 */
    val chatSettingsUpdateResult = MutableLiveData<ChatSettingsData>()

    /** 聊天设置更新错误信息 */
    val chatSettingsUpdateError = MutableLiveData<String>()

    /** 私密相册列表结果 */
    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()

    /** 换装解锁结果 */
    val dressChangeUnlockResult = MutableLiveData<Boolean>()

    /** 换装保存结果 */
    val dressChangeSaveResult = MutableLiveData<Boolean>()

    /** 换装保存错误信息 */
    val dressChangeSaveError = MutableLiveData<String>()

    /** 换装查询结果 */
    val dressChangeGetResult = MutableLiveData<DressChangeData>()

    /** 加载自定义AI角色列表 */
    fun customRoleList() {
        // Failures here go to customRoleListError rather than errorState, so observers of the
        // shared error state are not told when the role list fails to load.
        launchRequest(
            requestBlock = {
                val result = squareRepository.customRoleList()
                customRoleListResult.value = result
            },
            onError = { errorMsg ->
                customRoleListError.value = errorMsg
            }
        )
    }

    /** 加载音色列表 */
    fun ttsSpeakerList(resourceId: String, operationId: String) {
        // The repository takes operationId first and resourceId second, the reverse of this
        // method's own parameter order, so the swap happens here and callers should pass the
        // values in this method's order.
        launchRequest(
            requestBlock = {
                val data = squareRepository.ttsSpeakers(operationId, resourceId)
                ttsSpeakerListResult.value = data
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 音色试听 */
    fun ttsSpeakerPlayDemo(voiceType: String) {
        // The demo is published as a pair with the requested voiceType, so an observer can match
        // it to the voice it was asked for. The error path only sets a true flag and discards the
        // error value it receives.
        launchRequest(
            requestBlock = {
                val data = squareRepository.ttsSpeakerPlayDemo(voiceType)
                ttsSpeakerDemoResult.value = voiceType to data
            },
            onError = {
                ttsSpeakerDemoError.value = true
            }
        )
    }

    /** 行为上报 */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // All nine fields are forwarded by name without change, and the string the repository
        // returns is published as it is.
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint = triggerPoint,
                    behaviorModule = behaviorModule,
                    behaviorType = behaviorType,
                    behaviorTarget = behaviorTarget,
                    behaviorTargetType = behaviorTargetType,
                    contentName = contentName,
                    contentDetail = contentDetail,
                    referer = referer,
                    behaviorDetail = behaviorDetail
                )
                behaviorAddResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 解锁聊天模式 */
    fun chatModeUnlock(aiId: Int, groupId: String, chatMode: Int, isFree: Int = 0) {
        // isFree defaults to 0 when a caller omits it and is passed through to the repository
        // unchanged.
        launchRequest(
            requestBlock = {
                val result = contentRepository.chatModeUnlock(aiId, groupId, chatMode, isFree)
                chatModeUnlockResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 保存聊天模式 */
    fun chatModeSave(aiId: Int, chatMode: Int) {
        // Save, get and unlock all produce ChatModeUnlockData, but each writes to its own
        // LiveData, so an observer of one result does not fire for the other two.
        launchRequest(
            requestBlock = {
                val result = contentRepository.chatModeSave(aiId, chatMode)
                chatModeSaveResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 查询聊天模式 */
    fun chatModeGet(aiId: Int) {
        // The mode is looked up by the Int aiId alone, unlike chatSettingsGet, which takes a Long
        // aiRoleId.
        launchRequest(
            requestBlock = {
                val result = contentRepository.chatModeGet(aiId)
                chatModeGetResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 查询聊天设置 */
    fun chatSettingsGet(aiRoleId: Long) {
        // The settings arrive through chatSettingsGetResult, while changes made by
        // chatSettingsUpdate arrive through the separate chatSettingsUpdateResult.
        launchRequest(
            requestBlock = {
                val result = chatRepository.chatSettingsGet(aiRoleId)
                chatSettingsGetResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 修改聊天设置，失败时只通过 chatSettingsUpdateError 通知 */
    fun chatSettingsUpdate(
        aiRoleId: Long,
        voiceType: String? = null,
        backgroundMusicEnabled: Boolean? = null,
        longMemoryEnabled: Boolean? = null
    ) {
        // This method bypasses launchRequest and runs directly in viewModelScope, so the request
        // is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // Parameters left at their null default are forwarded as null, which lets a caller
                // send only the one setting it is changing; how null is treated is up to the
                // repository.
                val result = chatRepository.chatSettingsUpdate(
                    aiRoleId = aiRoleId,
                    voiceType = voiceType,
                    backgroundMusicEnabled = backgroundMusicEnabled,
                    longMemoryEnabled = longMemoryEnabled
                )
                chatSettingsUpdateResult.value = result
            } catch (e: ApiException) {
                // An ApiException with a null or blank msg falls back to the fixed default
                // message. For example, msg = "   " fails isNotBlank and yields the default, while
                // msg = "quota" is shown as "quota".
                val msg = e.msg ?: ""
                chatSettingsUpdateError.value = if (msg.isNotBlank()) msg else "\u8bbe\u7f6e\u5931\u8d25"
            } catch (e: Exception) {
                // Any other exception uses its own message and falls back to the same default only
                // when the message is null, so an empty message is passed on as is.
                chatSettingsUpdateError.value = e.message ?: "\u8bbe\u7f6e\u5931\u8d25"
            }
        }
    }

    /** 清空聊天记忆 */
    fun clearMemory(aiRoleId: Long) {
        // The Boolean returned by the repository is published directly, so false reaches observers
        // as a normal result rather than through errorState.
        launchRequest(
            requestBlock = {
                val result = chatRepository.clearMemory(aiRoleId)
                clearMemoryResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 自定义AI角色清空记忆 */
    fun customRoleClearMemory(roleId: String, operationId: String, resourceId: String) {
        // The repository's return value is not used: true is posted whenever the call completes
        // without failing, and failures go to errorState.
        launchRequest(
            requestBlock = {
                squareRepository.customRoleClearMemory(roleId, operationId, resourceId)
                customRoleClearMemoryResult.value = true
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 加载私密相册列表 */
    fun privateAlbumList(aiId: String) {
        // aiId is a String here, while the chat mode methods take an Int id.
        launchRequest(
            requestBlock = {
                val result = contentRepository.privateAlbumList(aiId)
                privateAlbumListResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 换装解锁 */
    fun dressChangeUnlock(aiId: String, groupId: String) {
        // The unlock outcome is the repository's Boolean, and errors go only to the shared
        // errorState.
        launchRequest(
            requestBlock = {
                val result = contentRepository.dressChangeUnlock(aiId, groupId)
                dressChangeUnlockResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }

    /** 换装保存 */
    fun dressChangeSave(aiId: Int, bgUrl: String, resourceId: String, operationId: String) {
        // A failed save writes the same error to both errorState and dressChangeSaveError, so a
        // general error handler and a dress-change observer are both notified.
        launchRequest(
            requestBlock = {
                val result = contentRepository.dressChangeSave(aiId, bgUrl, resourceId, operationId)
                dressChangeSaveResult.value = result
            },
            onError = { error ->
                errorState.value = error
                dressChangeSaveError.value = error
            }
        )
    }

    /** 换装查询 */
    fun dressChangeGet(aiId: String) {
        // The current dress-change state is looked up by a String aiId, while dressChangeSave
        // takes an Int aiId.
        launchRequest(
            requestBlock = {
                val result = contentRepository.dressChangeGet(aiId)
                dressChangeGetResult.value = result
            },
            onError = { error -> errorState.value = error }
        )
    }
}
