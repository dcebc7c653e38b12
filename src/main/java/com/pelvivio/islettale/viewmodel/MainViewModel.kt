/*
 * Runs the main screen's server requests. Each public method passes one repository call to
 * launchRequest from BaseViewModel and stores the returned data in its own MutableLiveData. Every
 * failure handler writes to the one shared errorState. Each result field keeps only its latest
 * value, so calling the same method again replaces what observers saw before. uploadImages is the
 * only method that chains several steps: for each file it checks the size, resolves the content
 * type, gets a credential and uploads, then posts all keys together.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.data.model.remote.SystemUpdataData
import com.pelvivio.islettale.data.model.remote.activity.CheckInInfoData
import com.pelvivio.islettale.data.model.remote.activity.Day2BenefitClaimData
import com.pelvivio.islettale.data.model.remote.activity.NewUserDay2GiftEntryData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralAppConfigData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskClaimData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskSubmissionData
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskUploadCredentialData
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData
import com.pelvivio.islettale.data.model.remote.seed.SeedMineData
import com.pelvivio.islettale.data.model.remote.seed.SeedSubmissionResultData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.ActivityRepository
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.CpaRepository
import com.pelvivio.islettale.data.repository.SeedRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UserRepository
import java.io.File

class MainViewModel : BaseViewModel() {

    /**
     * Each repository is built by Kotlin lazy on first access and reused for the life of this view
     * model. Lazy's default synchronized mode gives one instance even if threads race on first
     * use.
     */
    private val systemRepository: SystemRepository by lazy { SystemRepository() }
    private val seedRepository: SeedRepository by lazy { SeedRepository() }
    private val userRepository: UserRepository by lazy { UserRepository() }
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    private val contentRepository: ContentRepository by lazy { ContentRepository() }
    private val cpaRepository: CpaRepository by lazy { CpaRepository() }
    private val activityRepository: ActivityRepository by lazy { ActivityRepository() }
    private val signRepository: SignRepository by lazy { SignRepository() }

    /** 签到信息结果 */
    val checkInInfoResult = MutableLiveData<CheckInInfoData>()

    /**
     * Holds the map returned by activityEntries. Each call replaces the whole map rather than
     * merging into it.
     */
    val activityEntriesResult = MutableLiveData<Map<String, NewUserDay2GiftEntryData>>()
    /**
     * Set by day2BenefitClaim with whatever the repository returns for the claim.
     */
    val day2BenefitClaimResult = MutableLiveData<Day2BenefitClaimData>()

    /** 版本更新结果 */
    val versionUpdateResult = MutableLiveData<SystemUpdataData>()

    /** 退出 App 应用结果 */
    val closeAppResult = MutableLiveData<String>()

    /** 用户信息结果 */
    val userInfoResult = MutableLiveData<UserInfoData>()

    /** 查询个人购买记录列表结果 */
    val queryPatmentResult = MutableLiveData<String?>()

    /** 行为添加结果 */
    val behaviorAddResult = MutableLiveData<String>()

    /** 提交用户反馈结果 */
    val submitUserFeedbackResult = MutableLiveData<Boolean>()

    /** 关閉版本更新結果 */
    val closeVersionUpdateResult = MutableLiveData<Boolean>()

    /** 新用戶福利禮包結果 */
    val newUserGiftPackageResult = MutableLiveData<List<MemberPackageData>>()

    // region 拉新徽章
    val initializeTasksResult = MutableLiveData<ReferralTaskStateData>()
    /**
     * initializeTasks, popupOpened, taskState and adCompletion all return ReferralTaskStateData,
     * but each posts to its own field. An observer of one field never sees state returned by the
     * other three calls.
     */
    val popupOpenedResult = MutableLiveData<ReferralTaskStateData>()
    val claimTaskResult = MutableLiveData<ReferralTaskClaimData>()
    val taskStateResult = MutableLiveData<ReferralTaskStateData>()
    val adCompletionResult = MutableLiveData<ReferralTaskStateData>()
    val referralConfigResult = MutableLiveData<ReferralAppConfigData>()
    val submitTaskResult = MutableLiveData<ReferralTaskSubmissionData>()
    val issueCredentialResult = MutableLiveData<ReferralTaskUploadCredentialData>()
    /**
     * Upload keys in the same order as the files given to uploadImages. The list is set once per
     * call, after the last file, never file by file.
     */
    val uploadImagesResult = MutableLiveData<List<String>>()
    // endregion

    // region 小雨点系统兼容
    val seedSubmissionResult = MutableLiveData<SeedSubmissionResultData>()
    /**
     * Set by seedSubmissionMine.
     */
    val seedMineResult = MutableLiveData<SeedMineData>()
    // endregion

    /**
     * 获取上传图片用的凭证
     */
    fun issueCredential(taskCode: String, contentType: String, fileSizeBytes: Long) {
        // Posts a single credential to observers. uploadImages does not read this field and asks
        // for its own credential per file.
        launchRequest(
            {
                // The assignment uses setValue, which Android allows only on the main thread, so
                // launchRequest must run this block there.
                issueCredentialResult.value = cpaRepository.issueCredential(taskCode, contentType, fileSizeBytes)
            },
            { errorState.value = it }
        )
    }

    /**
     * Files are handled strictly one after another. With two files this makes two credential calls
     * and two uploads, then posts [key1, key2]. An empty list makes no network call and posts an
     * empty list.
     */
    fun uploadImages(taskCode: String, files: List<File>) {

        launchRequest({

            // Keys are collected locally so observers never receive a partial list.
            val uploadKeys = mutableListOf<String>()

            // If any step throws for a file, the loop stops there. Keys already uploaded are not
            // posted, and uploadImagesResult keeps its previous value.
            files.forEach { file ->

                // 🔥 文件大小限制
                QiniuUploader.checkFileSize(file)

                // 🔥 自动识别 MIME
                val contentType = QiniuUploader.resolveContentType(file)

                // 🔥 获取上传凭证
                val credential = cpaRepository.issueCredential(
                    taskCode,
                    contentType,
                    file.length()
                )

                // 🔥 上传 + 返回 key
                val key = QiniuUploader.upload(file, credential)

                // The key is added only after its upload returns, which keeps each key at the same
                // index as its file.
                uploadKeys.add(key)
            }

            // A single post after all uploads have finished.
            uploadImagesResult.value = uploadKeys

        }, {
            // Every method here sends failures to the same errorState, so its value does not tell
            // which request failed.
            errorState.value = it
        })
    }

    /**
     * 提交任务
     */
    fun submitTask(
        taskCode: String,
        platformCode: String? = null,
        evidenceImageUrls: List<String>? = null,
        contentUrl: String? = null,
        selectedTierCode: String? = null
    ) {
        launchRequest(
            {
                // Named arguments carry the optional values through, and any left out stay null.
                // Each caller supplies only the fields it has.
                submitTaskResult.value = cpaRepository.submitTask(
                    taskCode = taskCode,
                    platformCode = platformCode,
                    evidenceImageUrls = evidenceImageUrls,
                    contentUrl = contentUrl,
                    selectedTierCode = selectedTierCode
                )
            },
            { errorState.value = it }
        )
    }

    // region 小雨点系统兼容
    /**
     * 提交小雨点系统兼容任务
     */
    fun seedSubmission(evidenceImageUrls: List<String>, shareContent: String, selectedTierCode: String) {
        launchRequest(
            {
                // The three values are passed unchanged, in the order they are received.
                seedSubmissionResult.value = seedRepository.seedSubmission(evidenceImageUrls, shareContent, selectedTierCode)
            },
            { errorState.value = it }
        )
    }

    /**
     * 我的小雨点提交信息
     */
    fun seedSubmissionMine() {
        launchRequest(
            {
                // No parameters; this reads back the current user's seed submission data.
                seedMineResult.value = seedRepository.seedSubmissionMine()
            },
            { errorState.value = it }
        )
    }
    // endregion

    fun initializeTasks() {
        launchRequest(
            {
                // No parameters. The result lands in initializeTasksResult, separate from
                // taskStateResult.
                initializeTasksResult.value = cpaRepository.initializeTasks()
            },
            { errorState.value = it }
        )
    }

    fun popupOpened() {
        launchRequest(
            {
                // Posts to popupOpenedResult only.
                popupOpenedResult.value = cpaRepository.popupOpened()
            },
            { errorState.value = it }
        )
    }

    fun claimTask(taskCode: String) {
        launchRequest(
            {
                // taskCode is passed unchanged, and the claim data goes to claimTaskResult.
                claimTaskResult.value = cpaRepository.claimTask(taskCode)
            },
            { errorState.value = it }
        )
    }

    fun taskState() {
        launchRequest(
            {
                // Refreshes task state into taskStateResult, without touching the other state
                // fields.
                taskStateResult.value = cpaRepository.taskState()
            },
            { errorState.value = it }
        )
    }

    fun adCompletion(eventId: String) {
        launchRequest(
            {
                // eventId is passed unchanged, and the returned state goes to adCompletionResult.
                adCompletionResult.value = cpaRepository.adCompletion(eventId)
            },
            { errorState.value = it }
        )
    }

    fun referralConfig() {
        launchRequest(
            {
                // Loads the referral config into referralConfigResult.
                referralConfigResult.value = cpaRepository.referralConfig()
            },
            { errorState.value = it }
        )
    }

    /** 签到详情 */
    fun checkInInfo() {
        launchRequest(
            {
                // Stores the check-in data returned by signRepository.
                checkInInfoResult.value = signRepository.checkInInfo()
            },
            { errorState.value = it }
        )
    }

    /** 活动入口列表 */
    fun activityEntries() {
        launchRequest(
            {
                // Posts the repository map as it is, keyed by string.
                activityEntriesResult.value = activityRepository.activityEntries()
            },
            { errorState.value = it }
        )
    }

    /** 第 2 日福利奖励领取 */
    fun day2BenefitClaim() {
        launchRequest(
            {
                // No parameters; the claim result goes to day2BenefitClaimResult.
                day2BenefitClaimResult.value = activityRepository.day2BenefitClaim()
            },
            { errorState.value = it }
        )
    }

    /** 新用户福利礼包 */
    fun memberPackageList(packageCode: String? = null) {
        launchRequest(
            {
                // packageCode defaults to null, and that null is passed to the repository
                // unchanged.
                newUserGiftPackageResult.value = contentRepository.memberPackageList(packageCode)
            },
            { errorState.value = it }
        )
    }

    /** 用户信息*/
    fun findUserInfo() {
        launchRequest(
            {
                userInfoResult.value = userRepository.findUserInfo()
            },
            { errorState.value = it }
        )
    }

    /** 版本更新 */
    fun versionUpdate(
        versionCode: String,
        versionName: String,
        adId: Int,
        platform: String
    ) {
        launchRequest(
            {
                // All four values go to the repository in this order. adId is the only one that is
                // not a string.
                versionUpdateResult.value =
                    systemRepository.versionUpdate(versionCode, versionName, adId, platform)
            },
            { errorState.value = it }
        )
    }

    /** 退出 App 应用 */
    fun closeApp() {
        launchRequest(
            {
                // The log line is written before the request, so it appears even when closeApp
                // fails.
                LogUtil.d("TAG", "退出应用3")
                // Posts the string returned by systemRepository.closeApp.
                closeAppResult.value = systemRepository.closeApp()
            },
            { errorState.value = it }
        )
    }

    /** 添加行为数据 */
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
        launchRequest(
            {
                // The nine strings are passed by position in exactly this order. Swapping two of
                // them would still compile but send the values in the wrong fields.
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
            },
            { errorState.value = it }
        )
    }

    /** 提交用户反馈 */
    fun submitUserFeedback(
        aiTask: String,
        interactiveScene: String,
        chatCelebrity: String
    ) {
        launchRequest(
            {
                // The three strings are passed by position as well, so their order must match the
                // repository signature.
                submitUserFeedbackResult.value = systemRepository.submitUserFeedback(
                    aiTask,
                    interactiveScene,
                    chatCelebrity
                )
            },
            { errorState.value = it }
        )
    }

    /** 關閉版本更新 */
    fun closeVersionUpdate(tksyVersionUpdateSubChannelId: String) {
        launchRequest(
            {
                // The channel id is passed unchanged, and the Boolean result goes to
                // closeVersionUpdateResult.
                closeVersionUpdateResult.value =
                    systemRepository.closeVersionUpdate(tksyVersionUpdateSubChannelId)
            },
            { errorState.value = it }
        )
    }

}
