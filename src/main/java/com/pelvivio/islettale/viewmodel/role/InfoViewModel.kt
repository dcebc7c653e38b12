/*
 * Loads one character's detail by AI ID through a lazily created ContentRepository. It publishes
 * the result to characterDetailResult and routes any failure to the shared errorState.
 */
package com.pelvivio.islettale.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData
import com.pelvivio.islettale.data.repository.ContentRepository

/**
 * 角色信息 ViewModel
 * 获取角色详细信息
 */
class InfoViewModel : BaseViewModel() {

    private val contentRepository by lazy { ContentRepository() }

    // 角色详情数据
    val characterDetailResult = MutableLiveData<CharacterDetailData>()

    /**
     * 获取角色详细信息
     *
     * @param aiId AI角色ID
     */
    fun characterDetail(aiId: String) {
        // On failure, characterDetailResult keeps the previously loaded detail, because only the
        // success path writes it.
        launchRequest(requestBlock = {
            val data = contentRepository.characterDetail(aiId = aiId)
            characterDetailResult.value = data
        }, onError = {
            errorState.value = it
        })
    }
}
