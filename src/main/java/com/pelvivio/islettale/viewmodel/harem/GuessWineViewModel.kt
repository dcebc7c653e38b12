/*
 * Wraps the guess-wine drinking-game requests for a screen. Each public method starts a request
 * through launchRequest, calls one repository method with its arguments unchanged, and stores the
 * reply in that call's own LiveData. Entry and start take the AI's id, while play, punish, chat,
 * finish and abandon take a gameNo string instead. Every failure handler writes to the same
 * errorState, so an observer of errorState cannot tell which request failed.
 */
package com.pelvivio.islettale.viewmodel.harem

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineChatData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineEntryData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineFinishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePlayData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePunishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineStartData
import com.pelvivio.islettale.data.repository.ChatRepository
import com.pelvivio.islettale.data.repository.ContentRepository

class GuessWineViewModel : BaseViewModel() {
    /**
     * Built lazily on first use, so no repository exists until a method needs one; the
     * ChatRepository below is used only by aiAdConfig.
     */
    private val contentRepository by lazy { ContentRepository() }

    val aiDetailResult = MutableLiveData<AIDetailsData>()
    private val chatRepository by lazy { ChatRepository() }

    /**
     * The reply goes to aiDetailResult; a second call replaces the earlier value, so observers see
     * only the latest reply.
     */
    fun aiAdConfig(id :String){
        launchRequest({
            chatRepository.getAiAdConfig(id).let {
                // Assigning value rather than calling postValue means this block has to run on the
                // main thread, as LiveData requires for setValue.
                aiDetailResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //获取聊天模式解锁信息
    val chatModeResult = MutableLiveData<ChatModeUnlockData>()

    fun chatModeGet(aiId: Int) {
        launchRequest({
            contentRepository.chatModeGet(aiId).let {
                chatModeResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //进入酒局
    val guessWineEntryResult = MutableLiveData<GuessWineEntryData>()

    fun guessWineEntry(aiId: Int, operationId: String) {
        launchRequest({
            contentRepository.guessWineEntry(aiId, operationId).let {
                guessWineEntryResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //开始酒局
    val guessWineStartResult = MutableLiveData<GuessWineStartData>()

    /**
     * methodCode defaults to null, and that null is forwarded to the repository rather than
     * dropped.
     */
    fun guessWineStart(aiId: Int, operationId: String, methodCode: String? = null) {
        launchRequest({
            contentRepository.guessWineStart(aiId, operationId, methodCode).let {
                guessWineStartResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //花拳出招
    val guessWinePlayResult = MutableLiveData<GuessWinePlayData>()

    /**
     * requestId is required here but optional in guessWineChat; both methods forward it untouched
     * together with the gameNo.
     */
    fun guessWinePlay(gameNo: String, move: String, requestId: String) {
        launchRequest({
            contentRepository.guessWinePlay(gameNo, move, requestId).let {
                guessWinePlayResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //酒局惩罚
    val guessWinePunishResult = MutableLiveData<GuessWinePunishData>()

    fun guessWinePunish(gameNo: String, punishId: Long) {
        launchRequest({
            contentRepository.guessWinePunish(gameNo, punishId).let {
                guessWinePunishResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //酒局聊天
    val guessWineChatResult = MutableLiveData<GuessWineChatData>()

    fun guessWineChat(gameNo: String, content: String, requestId: String? = null) {
        launchRequest({
            contentRepository.guessWineChat(gameNo, content, requestId).let {
                guessWineChatResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //结束酒局
    val guessWineFinishResult = MutableLiveData<GuessWineFinishData>()

    fun guessWineFinish(gameNo: String) {
        launchRequest({
            contentRepository.guessWineFinish(gameNo).let {
                guessWineFinishResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
    //放弃酒局
    val guessWineAbandonResult = MutableLiveData<String>()

    /**
     * Unlike the other game calls, the reply is a plain String, which is published to
     * guessWineAbandonResult.
     */
    fun guessWineAbandon(gameNo: String) {
        launchRequest({
            contentRepository.guessWineAbandon(gameNo).let {
                guessWineAbandonResult.value = it
            }
        })

        { error -> errorState.value = error }
    }
}
