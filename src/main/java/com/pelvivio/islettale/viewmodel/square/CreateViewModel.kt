/*
 * Holds the requests behind the role, scene and story creation screens and publishes each reply
 * through its own LiveData field for the UI to observe. Nearly every method follows one pattern:
 * it calls launchRequest with a block that stores a repository result in a field, and a second
 * block that receives the failure value. Most failures go to the shared errorState. A few also or
 * only set a field of their own, so a screen can react to that one request.
 * customRoleIsFirstCreateV5 and guideSubmitV5Skip handle their failures themselves.
 */
package com.pelvivio.islettale.viewmodel.square

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.api.V5StoryRoleBinding
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleCreateData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleDetailData
import com.pelvivio.islettale.data.model.remote.square.CustomRoleV5Data
import com.pelvivio.islettale.data.model.remote.square.MultiSceneCreateData
import com.pelvivio.islettale.data.model.remote.square.StoryChatRoomData
import com.pelvivio.islettale.data.model.remote.square.StoryDetailData
import com.pelvivio.islettale.data.model.remote.square.StoryEnterData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerDemoData
import com.pelvivio.islettale.data.model.remote.user.MyRoleListData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateViewModel : BaseViewModel() {

    /**
     * Each repository is built lazily on first access, so a screen that issues only a few of these
     * requests never builds the others.
     */
    private val squareRepository by lazy { SquareRepository() }
    private val systemRepository by lazy { SystemRepository() }
    private val contentRepository by lazy { ContentRepository() }
    private val chatRepository by lazy { ChatRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val signRepository by lazy { SignRepository() }

    // Results
    val customRoleUnlockResult = MutableLiveData<Boolean>()
    val myRoleListResult = MutableLiveData<List<MyRoleListData>>()
    val customRoleCreateResult = MutableLiveData<CustomRoleCreateData>()
    val customRoleCreateV5Result = MutableLiveData<CustomRoleV5Data>()
    val customRoleFirstCreateResult = MutableLiveData<Boolean>()
    val customRoleDetailResult = MutableLiveData<CustomRoleDetailData>()
    val customRoleUpdateV5Result = MutableLiveData<CustomRoleCreateData>()
    val ttsSpeakerListResult = MutableLiveData<List<TtsSpeakerData>>()
    /**
     * The requested voiceType is paired with the demo data, so an observer can tell which speaker
     * the returned demo belongs to when several plays overlap.
     */
    val ttsSpeakerDemoResult = MutableLiveData<Pair<String, TtsSpeakerDemoData>>()
    /**
     * Only the flag true is ever posted here, from ttsSpeakerPlayDemo's failure block, and the
     * failure value itself is dropped.
     */
    val ttsSpeakerDemoError = MutableLiveData<Boolean>()
    val customRoleListResult = MutableLiveData<List<CustomRoleCreateData>>()
    val bgImageUrl = MutableLiveData<String>()
    /**
     * Receives the failure value of uploadImage in place of errorState.
     */
    val uploadImageError = MutableLiveData<String>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()
    val multiSceneCreateResult = MutableLiveData<MultiSceneCreateData>()
    /**
     * Set together with errorState, so a screen can react to a failed scene creation apart from
     * general errors.
     */
    val multiSceneCreateError = MutableLiveData<String>()
    val storyChatRoomResult = MutableLiveData<StoryChatRoomData>()
    val storyDetailResult = MutableLiveData<StoryDetailData>()
    val storyEnterResult = MutableLiveData<StoryEnterData>()
    val storySelectRolesResult = MutableLiveData<Boolean>()
    val storySelectRolesError = MutableLiveData<String>()
    val multiSceneUnlockCreateResult = MutableLiveData<Boolean>()
    val multiSceneUnlockEnterResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()

    fun customRoleUnlock(groupId: String) {
        launchRequest({ customRoleUnlockResult.value = squareRepository.customRoleUnlock(groupId) }) { errorState.value = it }
    }

    fun customRoleCreate(bgImgUrl: String, roleName: String, gender: Int, roleSetting: String, openingLine: String) {
        launchRequest({ customRoleCreateResult.value = squareRepository.customRoleCreate(bgImgUrl, roleName, gender, roleSetting, openingLine) }) { errorState.value = it }
    }

    /**
     * voiceType defaults to null and is passed to the repository unchanged. It comes last here,
     * unlike in customRoleUpdateV5.
     */
    fun customRoleCreateV5(
        bgImgUrl: String, roleName: String, gender: Int,
        roleSetting: String, openingLine: String,
        operationId: String, resourceId: String, voiceType: String? = null
    ) {
        launchRequest({
            customRoleCreateV5Result.value = squareRepository.customRoleCreateV5(
                bgImgUrl, roleName, gender, roleSetting, openingLine, operationId, resourceId, voiceType)
        }) { errorState.value = it }
    }

    fun customRoleIsFirstCreateV5() {
        launchRequestNoLoading({
            // Any Throwable from the repository becomes false, so observers always get a value. No
            // failure block is given, so errorState is never touched by this check.
            customRoleFirstCreateResult.value = try { squareRepository.customRoleIsFirstCreateV5() } catch (_: Throwable) { false }
        })
    }

    fun customRoleDetail(roleId: String) {
        launchRequest({ customRoleDetailResult.value = squareRepository.customRoleDetail(roleId) }) { errorState.value = it }
    }

    /**
     * The repository call takes voiceType before operationId and resourceId, and here voiceType is
     * required. The reply is stored as CustomRoleCreateData, the same type as the non-V5 create.
     */
    fun customRoleUpdateV5(
        bgImgUrl: String, roleName: String, gender: Int, roleSetting: String,
        openingLine: String, voiceType: String, operationId: String,
        resourceId: String, roleId: Int
    ) {
        launchRequest({
            customRoleUpdateV5Result.value = squareRepository.customRoleUpdate(
                bgImgUrl, roleName, gender, roleSetting, openingLine,
                voiceType, operationId, resourceId, roleId
            )
        }) { errorState.value = it }
    }

    /**
     * Fire and forget: submits guideSubmitV5 with only the gender set; failures are just logged.
     */
    fun guideSubmitV5Skip(gender: Int) {
        // GlobalScope is not tied to this ViewModel, so the submit keeps running after the
        // ViewModel is cleared. Only Exception is caught. The call passes an empty list, two empty
        // strings and 1 along with the gender.
        GlobalScope.launch(Dispatchers.IO) {
            try { contentRepository.guideSubmitV5(gender, emptyList(), "", "", 1) }
            catch (e: Exception) { Log.e("CreateViewModel", "guideSubmitV5Skip error", e) }
        }
    }

    fun ttsSpeakerList(operationId: String, resourceId: String) {
        launchRequest({ ttsSpeakerListResult.value = squareRepository.ttsSpeakers(operationId, resourceId) }) { errorState.value = it }
    }

    fun ttsSpeakerPlayDemo(voiceType: String) {
        // The failure value is ignored and only the flag is set, so errorState is left alone for
        // demo playback.
        launchRequest({ ttsSpeakerDemoResult.value = Pair(voiceType, squareRepository.ttsSpeakerPlayDemo(voiceType)) }) { ttsSpeakerDemoError.value = true }
    }

    fun uploadImage(file: File) {
        // The uploaded image's URL from the repository is stored in bgImageUrl. Failures go only
        // to uploadImageError, never to errorState.
        launchRequest({ bgImageUrl.value = systemRepository.uploadImage(file) }) { uploadImageError.value = it }
    }

    fun customRoleList() {
        launchRequest({ customRoleListResult.value = squareRepository.customRoleList() }) { errorState.value = it }
    }

    fun getMyRoleList() {
        launchRequest({ myRoleListResult.value = contentRepository.myRoleList() }) { errorState.value = it }
    }

    fun intimacyList(celebrity: String, gender: Int?) {
        // A null gender is forwarded to the repository as is.
        launchRequest({ intimacyListResult.value = sceneRepository.intimacyList(celebrity, gender) }) { errorState.value = it }
    }

    fun multiSceneCreate(sceneDesc: String, aiIds: List<Int>, operationId: String, resourceId: String) {
        launchRequest({
            // On failure, the same value is posted to both errorState and multiSceneCreateError.
            multiSceneCreateResult.value = squareRepository.multiSceneCreate(sceneDesc, aiIds, operationId, resourceId)
        }) { errorState.value = it; multiSceneCreateError.value = it }
    }

    fun storyChatRoom(roomId: String) {
        launchRequest({ storyChatRoomResult.value = squareRepository.storyChatRoom(roomId) }) { errorState.value = it }
    }

    fun storyDetail(storyId: String) {
        launchRequest({ storyDetailResult.value = squareRepository.storyDetail(storyId) }) { errorState.value = it }
    }

    fun storyEnter(storyId: String) {
        launchRequest({ storyEnterResult.value = squareRepository.storyEnter(storyId) }) { errorState.value = it }
    }

    fun storySelectRoles(
        operationId: String, resourceId: String,
        storyId: Long, bindings: List<V5StoryRoleBinding>, sceneType: String
    ) {
        launchRequest({
            // storyId is a Long here, while storyDetail and storyEnter take it as a String. The
            // repository's Boolean reply is stored directly.
            storySelectRolesResult.value = squareRepository.v5StorySelectRoles(
                operationId, resourceId, storyId, bindings, sceneType)
        }) { errorState.value = it; storySelectRolesError.value = it }
    }

    fun multiSceneUnlockCreate(groupId: String) {
        launchRequest({ multiSceneUnlockCreateResult.value = squareRepository.multiSceneUnlockCreate(groupId) }) { errorState.value = it }
    }

    fun multiSceneUnlockEnter(groupId: String) {
        // Calls the repository's multiSceneUnlockEnter2 method, not a method named
        // multiSceneUnlockEnter.
        launchRequest({ multiSceneUnlockEnterResult.value = squareRepository.multiSceneUnlockEnter2(groupId) }) { errorState.value = it }
    }

    fun taskReport(taskType: String) {
        // taskReportResult is declared at the end of the class, but property initializers run
        // during construction, so it exists before any method can be called.
        launchRequest({ taskReportResult.value = signRepository.taskReport(taskType) }) { errorState.value = it }
    }

    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String, behaviorType: String,
        behaviorTarget: String, behaviorTargetType: String,
        contentName: String, contentDetail: String, referer: String, behaviorDetail: String
    ) {
        // The nine strings go to the repository in the same order as the parameters. The string it
        // returns is stored in behaviorAddResult.
        launchRequest({
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
                triggerPoint, behaviorModule, behaviorType, behaviorTarget,
                behaviorTargetType, contentName, contentDetail, referer, behaviorDetail)
        }) { errorState.value = it }
    }

    /**
     * Receives the Boolean reply of taskReport. It is the only result field declared after the
     * methods.
     */
    val taskReportResult = MutableLiveData<Boolean>()
}
