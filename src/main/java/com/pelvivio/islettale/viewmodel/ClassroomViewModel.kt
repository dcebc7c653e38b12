/*
 * Loads classroom banners, categories, video lists and video details, and reports task progress,
 * each through the base class's launchRequest. Every call writes its result into its own LiveData.
 * Failures from all calls go into the same shared errorState.
 */
package com.pelvivio.islettale.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.activity.ClassroomCategoryData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomVideoData
import com.pelvivio.islettale.data.model.remote.activity.ClassroomVideoDetailData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.data.repository.SystemRepository

class ClassroomViewModel : BaseViewModel() {
    /**
     * The repositories are built lazily on first use, so a screen that only loads banners never
     * creates SignRepository.
     */
    private val signRepository by lazy { SignRepository() }
    private val systemRepository by lazy { SystemRepository() }

    /**
     * Results are set through value rather than postValue, which LiveData allows only on the main
     * thread. A later call replaces the earlier result.
     */
    val categoryListResult = MutableLiveData<List<ClassroomCategoryData>>()
    val videoListResult = MutableLiveData<List<ClassroomVideoData>>()
    val videoDetailResult = MutableLiveData<ClassroomVideoDetailData>()
    val taskReportResult = MutableLiveData<Boolean>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()

    /**
     * A null position is still requested, sent as an empty string through orEmpty.
     */
    fun bannerList(bannerPosition: String?) {
        launchRequest(requestBlock = {
            bannerListResult.value = systemRepository.bannerList(bannerPosition.orEmpty())
        }, onError = { errorState.value = it })
    }

    fun categoryList() {
        launchRequest(requestBlock = {
            categoryListResult.value = signRepository.classroomCategoryList()
        }, onError = { errorState.value = it })
    }

    /**
     * A null categoryId, the default, is passed to the repository unchanged.
     */
    fun videoList(categoryId: Long? = null) {
        launchRequest(requestBlock = {
            videoListResult.value = signRepository.classroomVideoList(categoryId)
        }, onError = { errorState.value = it })
    }

    fun videoDetail(id: Long) {
        launchRequest(requestBlock = {
            videoDetailResult.value = signRepository.classroomVideoDetail(id)
        }, onError = { errorState.value = it })
    }

    /**
     * Without an explicit delta, the report sends 0 watched seconds.
     */
    fun taskReport(taskType: String, watchSecondsDelta: Int = 0) {
        launchRequest(requestBlock = {
            taskReportResult.value = signRepository.taskReport(taskType, watchSecondsDelta)
        }, onError = { errorState.value = it })
    }
}
