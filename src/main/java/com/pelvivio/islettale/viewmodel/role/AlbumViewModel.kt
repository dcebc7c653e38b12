/*
 * Runs three album requests: listing a character's private albums, unlocking one private album,
 * and reporting a behavior event. Each request is launched through launchRequest and writes its
 * result into its own LiveData field. Two lazily created repositories serve these requests. Every
 * failure goes to the shared errorState, and unlock failures are also copied to
 * privateAlbumUnlockError so an unlock screen can react on its own.
 */
package com.pelvivio.islettale.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository

/**
 * 图集 ViewModel
 * 提供图集相关的请求方法
 */
class AlbumViewModel : BaseViewModel() {

    /**
     * Both repositories are built on the first request that uses them, not when the ViewModel is
     * created.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    // 图集列表数据
    val privateAlbumListResult = MutableLiveData<List<AlbumListData>>()
    /**
     * Holds the Boolean returned by the unlock call and is written only on success.
     */
    val privateAlbumUnlockResult = MutableLiveData<Boolean>()
    val privateAlbumUnlockError = MutableLiveData<String?>()
    /**
     * Receives the nullable string returned for a reported behavior event.
     */
    val behaviorAddResult = MutableLiveData<String?>()

    /**
     * 获取角色私有图集列表
     *
     * @param aiId AI角色ID
     */
    fun privateAlbumList(aiId: String) {
        // Assigning value directly is allowed only on the main thread, so launchRequest must run
        // this block there.
        launchRequest(requestBlock = {
            val data = contentRepository.privateAlbumList(aiId = aiId)
            privateAlbumListResult.value = data
        }, onError = {
            errorState.value = it
        })
    }

    /**
     * aiId is an Int here, while privateAlbumList takes it as a String.
     */
    fun privateAlbumUnlock(aiId: Int, albumId: Int, operationId: String) {
        launchRequest(requestBlock = {
            privateAlbumUnlockResult.value = contentRepository.v5PrivateAlbumUnlock(
                aiId = aiId,
                albumId = albumId,
                operationId = operationId
            )
        }, onError = {
            errorState.value = it
            privateAlbumUnlockError.value = it
        })
    }

    /**
     * Passes all nine fields unchanged, by name, to BehaviorRepository.behaviorAdd; failures reach
     * only errorState.
     */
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
        launchRequest(requestBlock = {
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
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
        }, onError = {
            errorState.value = it
        })
    }
}
