/*
 * Backs a search screen: each public method starts one request through BaseViewModel's
 * launchRequest, calls a single repository method and stores the returned value in its own
 * MutableLiveData for the UI to observe. Every method sends a failure message to the shared
 * errorState, so an error alone does not show which call failed. Repositories are created lazily
 * and kept for the view model's lifetime. The calls do not depend on each other and can be made in
 * any order.
 */
package com.pelvivio.islettale.viewmodel.search

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.harem.HaremCheckJoinData
import com.pelvivio.islettale.data.model.remote.harem.HaremExpandData
import com.pelvivio.islettale.data.model.remote.search.SearchQueryData
import com.pelvivio.islettale.data.model.remote.search.SearchSuggestData
import com.pelvivio.islettale.data.model.remote.square.PlazaPopularityData
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData
import com.pelvivio.islettale.data.model.remote.user.RolePageListData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.SceneRepository
import com.pelvivio.islettale.data.repository.SquareRepository
import com.pelvivio.islettale.data.repository.SystemRepository

class SearchViewModel : BaseViewModel() {

    /**
     * Each repository is built on first access, so a screen that only searches never constructs
     * SquareRepository or SystemRepository.
     */
    private val contentRepository by lazy { ContentRepository() }
    private val squareRepository by lazy { SquareRepository() }
    private val sceneRepository by lazy { SceneRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }
    private val systemRepository by lazy { SystemRepository() }

    val recommendAllResult = MutableLiveData<RolePageListData>()
    val contentAiAdClickStatAddResult = MutableLiveData<Boolean>()
    val behaviorAddResult = MutableLiveData<String>()
    val aiAdUnlockDetailIsUnlockedResult = MutableLiveData<Boolean>()
    val contentAiAdUnlockDetailAddResult = MutableLiveData<Boolean>()
    val haremJoinResult = MutableLiveData<Boolean>()
    val haremCheckJoinResult = MutableLiveData<HaremCheckJoinData>()
    /**
     * Nullable because the repository result is stored as is, so observers must handle a null
     * expansion result.
     */
    val haremExpandResult = MutableLiveData<HaremExpandData?>()
    val intimacyListResult = MutableLiveData<List<AIDetailsData>>()

    /**
     * Can receive null straight from searchSuggest, so observers should not assume a suggestion
     * payload exists.
     */
    val suggestResult = MutableLiveData<SearchSuggestData?>()
    val searchQueryResult = MutableLiveData<SearchQueryData>()
    val searchResult = MutableLiveData<RolePageListData>()
    val plazaPopularityResult = MutableLiveData<List<PlazaPopularityData>>()
    val bannerListResult = MutableLiveData<List<BannerConfigData>>()

    /**
     * Fixed count sent with every suggestion request; callers cannot change it.
     */
    private val suggestSize = 10

    /**
     * bannerPosition is passed through unchanged, and the list lands in bannerListResult.
     */
    fun bannerList(bannerPosition: String) {
        launchRequest(
            requestBlock = {
                val result = systemRepository.bannerList(bannerPosition)
                bannerListResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * Results go to searchQueryResult, not searchResult; category is sent as its apiValue, and
     * current is the page number, with PAGE_SIZE rows per page.
     */
    fun search(keyword: String, category: SearchCategory = SearchCategory.POPULARITY, current: Int = 1, gender: Int = 0) {
        // Trimming first means "  cat " is sent as "cat", and a keyword of only spaces counts as
        // empty.
        val trimmed = keyword.trim()
        // An empty or blank keyword returns without a request, so no LiveData or errorState
        // changes and observers get no signal.
        if (trimmed.isEmpty()) return

        launchRequest(
            requestBlock = {
                val result = contentRepository.searchQuery(trimmed, category.apiValue, current, PAGE_SIZE)
                searchQueryResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * Always sends an empty list as the first argument, so only the page number changes between
     * calls.
     */
    fun plazaPopularity(current: Int = 1) {
        launchRequest(
            requestBlock = {
                val result = squareRepository.plazaPopularity(emptyList(), current, PAGE_SIZE)
                plazaPopularityResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * Takes no input; every call asks for suggestSize entries.
     */
    fun fetchSuggest() {
        launchRequest(
            requestBlock = {
                val result = contentRepository.searchSuggest(suggestSize)
                suggestResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )

    }


    /**
     * The Boolean from the repository is stored unchanged in contentAiAdClickStatAddResult.
     */
    fun contentAiAdClickStatAdd(aiAdConfigId: String, type: String) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.contentAiAdClickStatAdd(aiAdConfigId, type)
                contentAiAdClickStatAddResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * Stores the lookup's answer for id in aiAdUnlockDetailIsUnlockedResult.
     */
    fun contentAiAdUnlockDetailIsUnlocked(id: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailIsUnlocked(id)
                aiAdUnlockDetailIsUnlockedResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * The four strings reach contentAiAdUnlockDetailAdd in the order they are declared.
     */
    fun contentAiAdUnlockDetailAdd(
        aiAdConfigId: String,
        unlockType: String,
        groupId: String,
        unlockScene: String,
    ) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.contentAiAdUnlockDetailAdd(aiAdConfigId, unlockType, groupId, unlockScene)
                contentAiAdUnlockDetailAddResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * aiId arrives as text but goes out as an Int after the other two ids: "42" becomes 42, while
     * "abc" or "" becomes 0 and the request is still sent.
     */
    fun haremJoin(aiId: String, operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremJoin(operationId, resourceId, aiId.toIntOrNull() ?: 0)
                haremJoinResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * Unlike haremJoin, this passes aiId as the raw string with no numeric conversion.
     */
    fun haremCheckJoin(aiId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremCheckJoin(aiId)
                haremCheckJoinResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * The possibly null result is written to haremExpandResult as is.
     */
    fun haremExpand(operationId: String, resourceId: String) {
        launchRequest(
            requestBlock = {
                val result = contentRepository.haremExpand(operationId, resourceId)
                haremExpandResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * A null gender is passed on to intimacyList unchanged.
     */
    fun intimacyList(celebrity: String, gender: Int?) {
        launchRequest(
            requestBlock = {
                val result = sceneRepository.intimacyList(celebrity, gender)
                intimacyListResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }

    /**
     * All nine strings are passed to behaviorAdd in the same order, and the String it returns is
     * stored in behaviorAddResult.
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
        behaviorDetail: String,
    ) {
        launchRequest(
            requestBlock = {
                val result = behaviorRepository.behaviorAdd(
                    triggerPoint,
                    behaviorModule,
                    behaviorType,
                    behaviorTarget,
                    behaviorTargetType,
                    contentName,
                    contentDetail,
                    referer,
                    behaviorDetail,
                )
                behaviorAddResult.value = result
            },
            onError = { msg -> errorState.value = msg },
        )
    }


    companion object {
        const val BEHAVIOR_TARGET = "搜索页"
        /**
         * Page size shared by search and plazaPopularity, so both request 20 rows per page.
         */
        const val PAGE_SIZE = 20
    }
}
