/*
 * Exposes the square screen's server calls to the UI as one LiveData per request, each filled by a
 * repository call and each observed separately. Every public method hands launchRequest a block
 * that calls one repository and writes the returned value into its LiveData, plus an error handler
 * that forwards the failure into the inherited errorState. All requests share that one errorState,
 * so an observer of it cannot tell which call failed. A few LiveData fields are written by two
 * methods (single tag and tag list variants), and the last call to finish sets the value observers
 * see.
 */
package com.pelvivio.islettale.viewmodel.square

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.square.CustomCreatePermissionData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneCreatePermissionData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneListData
import com.pelvivio.islettale.data.model.remote.square.MultiSceneMyCustomData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsData
import com.pelvivio.islettale.data.model.remote.square.PlazaTagOptionsTreeData
import com.pelvivio.islettale.data.model.remote.square.StoryAnnouncementData
import com.pelvivio.islettale.data.model.remote.square.StoryListData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository

class SquareViewModel : BaseViewModel() {

    /**
     * Each repository is created lazily on first use, so a view model that only makes square calls
     * never constructs the content, system, scene or behavior repositories.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Results are public mutable LiveData and are written with .value, which LiveData only accepts
     * on the main thread, so the request blocks must run there for these assignments to succeed.
     */
    val plazaTagOptionsResult = MutableLiveData<List<PlazaTagOptionsData>>()
    val plazaTagOptionsTreeResult = MutableLiveData<PlazaTagOptionsTreeData>()
    /**
     * Shared by plazaPopularity and plazaPopularityByTagIds; observers receive whichever of the
     * two calls finished last.
     */
    val plazaPopularityResult = MutableLiveData<List<PlazaPopularityData>>()
    val plazaGuessYouLikeResult = MutableLiveData<List<PlazaPopularityData>>()
    val haremJoinResult = MutableLiveData<Boolean>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    val haremExpandResult = MutableLiveData<HaremExpandData>()
    /**
     * Shared by storyList and storyListByTagIds, with the same last-writer-wins behavior as
     * plazaPopularityResult.
     */
    val storyListResult = MutableLiveData<List<StoryListData>>()
    val storyAnnouncementResult = MutableLiveData<StoryAnnouncementData>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()
    /**
     * Shared by multiSceneList and multiSceneListByTagIds.
     */
    val multiSceneListResult = MutableLiveData<MultiSceneListData>()
    val customRoleUnlockResult = MutableLiveData<Boolean>()
    val customCreatePermissionResult = MutableLiveData<CustomCreatePermissionData>()
    val multiSceneUnlockCreateResult = MutableLiveData<Boolean>()
    val multiSceneCreatePermissionResult = MutableLiveData<MultiSceneCreatePermissionData>()
    val multiSceneMyCustomResult = MutableLiveData<MultiSceneMyCustomData>()
    val tagReportClickResult = MutableLiveData<Boolean>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()

    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()

    /**
     * Every request method follows this shape: the first lambda is the request body, the trailing
     * lambda receives the failure and stores it in errorState without touching the result
     * LiveData, so a failed call leaves the previous result in place.
     */
    fun plazaTagOptions(tab: String) {
        launchRequest({ plazaTagOptionsResult.value = squareRepository.plazaTagOptions(tab) }) { errorState.value = it }
    }

    fun plazaTagOptionsTree(tab: String) {
        launchRequest({ plazaTagOptionsTreeResult.value = squareRepository.plazaTagOptionsTree(tab) }) { errorState.value = it }
    }

    /**
     * Wraps the single tag in a one-element list, so plazaPopularity(5, 1, 20) asks the repository
     * for tags [5], page 1, size 20.
     */
    fun plazaPopularity(tagId: Int, page: Int, size: Int) {
        launchRequest({ plazaPopularityResult.value = squareRepository.plazaPopularity(listOf(tagId), page, size) }) { errorState.value = it }
    }

    fun plazaGuessYouLike() {
        launchRequest({ plazaGuessYouLikeResult.value = squareRepository.plazaGuessYouLike() }) { errorState.value = it }
    }

    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        // The repository expects a numeric id, and aiId is converted with a fallback: "42" becomes
        // 42, while "abc" or "" becomes 0. Note that the argument order passed on differs from
        // this method's own parameter order.
        launchRequest({ haremJoinResult.value = contentRepository.haremJoin(operationId, resourceId, aiId.toIntOrNull() ?: 0) }) { errorState.value = it }
    }

    fun haremCheckJoin(aiId: String) {
        // Unlike haremJoin, this passes aiId to the repository as the original string, with no
        // numeric conversion.
        launchRequest({ haremCheckJoinResult.value = contentRepository.haremCheckJoin(aiId) }) { errorState.value = it }
    }

    fun haremExpand(operationId: String, resourceId: String) {
        launchRequest({ haremExpandResult.value = contentRepository.haremExpand(operationId, resourceId) }) { errorState.value = it }
    }

    fun storyList(tagId: Int) {
        launchRequest({ storyListResult.value = squareRepository.storyList(listOf(tagId)) }) { errorState.value = it }
    }

    /**
     * A null tag list is passed through unchanged, and the method writes into the same LiveData as
     * plazaPopularity.
     */
    fun plazaPopularityByTagIds(tagIds: List<Int>?, page: Int, size: Int) {
        launchRequest({ plazaPopularityResult.value = squareRepository.plazaPopularity(tagIds, page, size) }) { errorState.value = it }
    }

    fun multiSceneListByTagIds(tagIds: List<Int>?, page: Int, size: Int) {
        launchRequest({ multiSceneListResult.value = squareRepository.multiSceneList(tagIds, page, size) }) { errorState.value = it }
    }

    fun storyListByTagIds(tagIds: List<Int>?) {
        launchRequest({ storyListResult.value = squareRepository.storyList(tagIds) }) { errorState.value = it }
    }

    fun storyAnnouncement() {
        launchRequest({ storyAnnouncementResult.value = squareRepository.storyAnnouncement() }) { errorState.value = it }
    }

    /**
     * bannerPosition may be null and is forwarded as is to the system repository.
     */
    fun bannerList(bannerPosition: String?) {
        launchRequest({ bannerListResult.value = systemRepository.bannerList(bannerPosition) }) { errorState.value = it }
    }

    fun multiSceneList(tagId: Int, page: Int, size: Int) {
        launchRequest({ multiSceneListResult.value = squareRepository.multiSceneList(listOf(tagId), page, size) }) { errorState.value = it }
    }

    fun customRoleUnlock(groupId: String) {
        launchRequest({ customRoleUnlockResult.value = squareRepository.customRoleUnlock(groupId) }) { errorState.value = it }
    }

    fun customCreatePermission() {
        launchRequest({ customCreatePermissionResult.value = squareRepository.customCreatePermission() }) { errorState.value = it }
    }

    fun multiSceneUnlockCreate(groupId: String) {
        launchRequest({ multiSceneUnlockCreateResult.value = squareRepository.multiSceneUnlockCreate(groupId) }) { errorState.value = it }
    }

    fun multiSceneCreatePermission() {
        launchRequest({ multiSceneCreatePermissionResult.value = squareRepository.multiSceneCreatePermission() }) { errorState.value = it }
    }

    /**
     * The only request here that logs its progress, writing a start line, a success line and an
     * error line under the same tag.
     */
    fun multiSceneMyCustom() {
        launchRequest({
            // hashCode identifies which view model instance made the request, which helps when
            // several screens hold their own SquareViewModel.
            LogUtil.d("multiSceneMyCustomResult", "request start, vm=${hashCode()}")
            val result = squareRepository.multiSceneMyCustom()
            // Logs only the character list, after the call returns and before the LiveData is set,
            // so a success line shows the data observers are about to receive.
            LogUtil.d("multiSceneMyCustomResult", "request success, characterList=${result.characterList}")
            multiSceneMyCustomResult.value = result
        }) {
            // The error is logged before being forwarded to errorState, just as every other method
            // forwards it.
            LogUtil.e("multiSceneMyCustomResult", "request error: $it")
            errorState.value = it
        }
    }

    fun tagReportClick(tagId: String) {
        launchRequest({ tagReportClickResult.value = systemRepository.tagReportClick(tagId) }) { errorState.value = it }
    }

    fun intimacyList(celebrity: String, gender: Int?) {
        // gender is nullable and is forwarded unchanged along with the celebrity string.
        launchRequest({ intimacyListResult.value = sceneRepository.intimacyList(celebrity, gender) }) { errorState.value = it }
    }

    /**
     * Writes into aiAdUnlockDetailIsUnlockedResult, whose name drops the content prefix used by
     * this method.
     */
    fun contentAiAdUnlockDetailIsUnlocked(id: String) {
        launchRequest({
            aiAdUnlockDetailIsUnlockedResult.value = contentRepository.contentAiAdUnlockDetailIsUnlocked(id)
        }) { errorState.value = it }
    }

    /**
     * Uses the behavior repository rather than the content repository, although the related unlock
     * calls use the content repository.
     */
    fun contentAiAdClickStatAdd(aiAdConfigId: String, type: String) {
        launchRequest({
            contentAiAdClickStatAddResult.value = behaviorRepository.contentAiAdClickStatAdd(aiAdConfigId, type)
        }) { errorState.value = it }
    }

    /**
     * The four string arguments are forwarded to the repository in the same order as they are
     * declared here.
     */
    fun contentAiAdUnlockDetailAdd(aiAdConfigId: String, unlockType: String, groupId: String, unlockScene: String) {
        launchRequest({
            contentAiAdUnlockDetailAddResult.value = contentRepository.contentAiAdUnlockDetailAdd(
                aiAdConfigId,
                unlockType,
                groupId,
                unlockScene
            )
        }) { errorState.value = it }
    }

    /**
     * All nine fields are required non-null strings and go to the behavior repository in
     * declaration order, so swapping two adjacent arguments at a call site compiles but sends
     * mislabeled data.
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
        launchRequest({
            // Unlike the other write calls, which yield a Boolean, this result is a String, and it
            // is exposed in behaviorAddResult.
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
        }) { errorState.value = it }
    }

}
