/*
 * Backs the seed plan screen: it loads user info, banners, seed plan home and personal status,
 * claims rewards and uploads images. Each public method wraps its repository calls in
 * launchRequest, writes the returned value into that method's own LiveData, and passes the failure
 * lambda's error to errorState. Observers read these LiveData fields rather than return values.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.data.model.remote.seed.SeedClaimResultData
import com.pelvivio.islettale.data.model.remote.seed.SeedHomeData
import com.pelvivio.islettale.data.model.remote.seed.SeedMineData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.user.UserInfoData
import com.pelvivio.islettale.data.repository.CpaRepository
import com.pelvivio.islettale.data.repository.SeedRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import com.pelvivio.islettale.data.repository.UserRepository
import java.io.File

class SeedPlanViewModel : BaseViewModel() {

    companion object {
        /**
         * Sent as taskCode with every upload credential request in uploadSeedImages.
         */
        private const val TASK_CODE_SEED = "SEED_PLAN"
    }

    /**
     * Lazy, so each repository is created only when a method first uses it.
     */
    private val seedRepository: SeedRepository by lazy { SeedRepository() }
    private val cpaRepository: CpaRepository by lazy { CpaRepository() }

    val seedHomeResult = MutableLiveData<SeedHomeData?>()
    val seedMineResult = MutableLiveData<SeedMineData?>()
    val seedClaimResult = MutableLiveData<SeedClaimResultData?>()

    /** 输出：上传完成的图片最终 URL 列表 */
    val uploadImagesResult = MutableLiveData<List<String>?>()

    private val userRepository: UserRepository by lazy { UserRepository() }
    private val systemRepository: SystemRepository by lazy { SystemRepository() }

    /**
     * Declared non-null, unlike the other result fields.
     */
    val userInfoResult = MutableLiveData<UserInfoData>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>?>()

    fun findUserInfo() {
        launchRequest({
            val data = userRepository.findUserInfo()
            userInfoResult.value = data
        }, { error -> errorState.value = error })
    }

    /**
     * bannerPosition is passed unchanged to the repository to choose which banners are returned.
     */
    fun bannerList(bannerPosition: String) {
        launchRequest({
            val data = systemRepository.bannerList(bannerPosition)
            bannerListResult.value = data
        }, { error -> errorState.value = error })
    }

    /**
     * 查询种下计划首页
     */
    fun seedHome() {
        launchRequest({
            val data = seedRepository.seedHome()
            seedHomeResult.value = data
        }, { error -> errorState.value = error })
    }

    /**
     * 查询我的种下计划状态
     */
    fun seedSubmissionMine() {
        launchRequest({
            val data = seedRepository.seedSubmissionMine()
            seedMineResult.value = data
        }, { error -> errorState.value = error })
    }

    /**
     * 种下计划领奖
     */
    fun seedClaim(submissionId: Long) {
        // submissionId identifies the submission being claimed.
        launchRequest({
            val data = seedRepository.seedClaim(submissionId)
            seedClaimResult.value = data
        }, { error -> errorState.value = error })
    }

    /**
     * 上传图片：逐张 issue 凭证 + 七牛上传。
     */
    fun uploadSeedImages(files: List<File>) {
        // Files are processed one after another, each getting its own credential before its
        // upload.
        launchRequest({
            val urls = ArrayList<String>(files.size)
            for (file in files) {
                // Size is checked before a credential is requested for this file.
                QiniuUploader.checkFileSize(file)
                val contentType = QiniuUploader.resolveContentType(file)
                // The credential is tied to this file's content type and byte length.
                val credential = cpaRepository.issueCredential(
                    taskCode = TASK_CODE_SEED,
                    contentType = contentType,
                    fileSizeBytes = file.length()
                )
                val finalUrl = QiniuUploader.upload(file, credential)
                urls.add(finalUrl)
            }
            // Posted once after the loop, with URLs in input order; two files give two URLs, and
            // an empty list posts an empty list without any credential request.
            uploadImagesResult.value = urls
        }, { error ->
            errorState.value = error
        })
    }
}
