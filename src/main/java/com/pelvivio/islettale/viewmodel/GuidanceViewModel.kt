/*
 * Wraps the guidance flow's network calls so a screen can start them and observe their results.
 * These cover hobby tags, preference submission, behavior tracking, creation permission, role
 * unlock, unlock and intimacy config, and user info. Each public method passes a block to the
 * inherited launchRequest. The block calls one repository and writes its return value into that
 * method's own LiveData field, while failures go to the shared errorState. Each result field keeps
 * only its latest value, so repeated calls overwrite earlier responses, and no method needs
 * another to have run first.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagV5Data
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagsData
import com.pelvivio.islettale.data.model.remote.role.GuidePreferenceV5Data
import com.pelvivio.islettale.data.model.remote.role.UserLoveData
import com.pelvivio.islettale.data.model.remote.square.CustomCreatePermissionData
import com.pelvivio.islettale.data.model.remote.system.UnlockConfigGetAllData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UserRepository

/**
 * 引导流程页ViewModel
 * 负责处理兴趣标签获取和引导数据提交
 */
class GuidanceViewModel : BaseViewModel() {

    /**
     * Repositories are built lazily on first access, so a screen that only loads tags never
     * constructs the other four.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val squareRepository by lazy { SquareRepository() }
    private val userRepository by lazy { UserRepository() }
    private val systemRepository by lazy { SystemRepository() }

    // 兴趣标签结果
    val guideHobbyTagsResult = MutableLiveData<List<GuideHobbyTagsData>>()

    // 引导提交结果
    val guideSubmitResult = MutableLiveData<UserLoveData>()

    // 引导V5提交结果
    val guideSubmitV5Result = MutableLiveData<GuidePreferenceV5Data>()

    // V5按性别查询标签结果
    val guideHobbyTagsByGenderResult = MutableLiveData<List<GuideHobbyTagV5Data>>()

    // 行为埋点结果
    val behaviorAddResult = MutableLiveData<String>()

    // 自定义创作权限结果
    val customCreatePermissionResult = MutableLiveData<CustomCreatePermissionData>()

    // 自定义角色解锁结果
    val customRoleUnlockResult = MutableLiveData<Boolean>()

    // AI亲密度配置结果
    val getAiIntimacyResult = MutableLiveData<IntimacyConfigData>()

    // 解锁规则配置结果
    val unlockConfigGetAllResult = MutableLiveData<List<UnlockConfigGetAllData>>()

    // 用户信息结果
    val userInfoResult = MutableLiveData<com.pelvivio.islettale.data.model.remote.user.UserInfoData>()

    /**
     * 获取兴趣标签列表
     */
    fun guideHobbyTags() {
        // Success and failure land in different places: the tag list goes to guideHobbyTagsResult,
        // and any error goes to errorState, which all methods here share. An observer of
        // errorState alone cannot tell which request failed.
        launchRequest(
            requestBlock = {
                contentRepository.guideHobbyTags().let {
                    // Assigning through value rather than postValue is only allowed on the main
                    // thread, so this block relies on launchRequest running it there.
                    guideHobbyTagsResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 提交引导数据
     * @param gender 性别
     * @param hobbyTagIds 兴趣标签ID列表
     * @param personality 性格偏好
     * @param appearancePref 外貌偏好
     * @param status 完成状态
     */
    fun guideSubmit(
        gender: Int?,
        hobbyTagIds: List<Int>?,
        personality: String,
        appearancePref: String,
        status: String
    ) {
        // Nullable gender and hobbyTagIds are forwarded unchanged here, unlike guideSubmitV5,
        // which substitutes empty values before calling the repository.
        launchRequest(
            requestBlock = {
                contentRepository.guideSubmit(
                    gender, hobbyTagIds, personality, appearancePref, status
                ).let {
                    guideSubmitResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * V5 按性别查询标签
     */
    fun guideHobbyTagsByGender(gender: Int) {
        // Calling this again with another gender replaces the previous list in
        // guideHobbyTagsByGenderResult rather than merging the two.
        launchRequest(
            requestBlock = {
                contentRepository.guideHobbyTagsByGender(gender).let {
                    guideHobbyTagsByGenderResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * V5 引导数据提交
     * @param gender 性别
     * @param hobbyTagIds V5 标签 id 列表
     * @param personality 性格偏好
     * @param appearancePref 外貌偏好
     * @param status 完成状态
     */
    fun guideSubmitV5(
        gender: Int,
        hobbyTagIds: List<Long>?,
        personality: String?,
        appearancePref: String?,
        status: Int
    ) {
        // Null inputs are normalised first: a null hobbyTagIds becomes an empty list, and a null
        // personality or appearancePref becomes an empty string. For example, guideSubmitV5(1,
        // null, null, "x", 2) sends an empty list, an empty string and "x".
        launchRequest(
            requestBlock = {
                contentRepository.guideSubmitV5(
                    gender, hobbyTagIds.orEmpty(), personality.orEmpty(), appearancePref.orEmpty(), status
                ).let {
                    guideSubmitV5Result.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 行为埋点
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
        // Every parameter is a String and all nine are forwarded positionally, so two swapped
        // arguments here or at a call site would still compile.
        launchRequest(
            requestBlock = {
                behaviorRepository.behaviorAdd(
                    triggerPoint, behaviorModule, behaviorType, behaviorTarget,
                    behaviorTargetType, contentName, contentDetail, referer, behaviorDetail
                ).let {
                    // The repository's string response is stored as returned, with no parsing in
                    // this class.
                    behaviorAddResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 查询用户自定义创作权限
     */
    fun customCreatePermission() {
        launchRequest(
            requestBlock = {
                squareRepository.customCreatePermission().let {
                    customCreatePermissionResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 自定义角色解锁
     */
    fun customRoleUnlock(groupId: String) {
        launchRequest(
            requestBlock = {
                squareRepository.customRoleUnlock(groupId).let {
                    // A successful call stores the Boolean the repository returns; a thrown error
                    // reaches errorState instead and leaves this field unchanged.
                    customRoleUnlockResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 解锁规则配置列表
     */
    fun unlockConfigGetAll() {
        launchRequest(
            requestBlock = {
                systemRepository.unlockConfigGetAll().let {
                    // A later call replaces the whole rule list; entries are never appended.
                    unlockConfigGetAllResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 获取AI亲密度配置
     */
    fun getAiIntimacy() {
        launchRequest(
            requestBlock = {
                systemRepository.getAiIntimacy().let {
                    getAiIntimacyResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }

    /**
     * 查询用户信息
     */
    fun findUserInfo() {
        launchRequest(
            requestBlock = {
                userRepository.findUserInfo().let {
                    // Writes into userInfoResult, whose type is spelled out fully qualified
                    // because UserInfoData is not among the imports.
                    userInfoResult.value = it
                }
            },
            onError = { errorState.value = it }
        )
    }
}
