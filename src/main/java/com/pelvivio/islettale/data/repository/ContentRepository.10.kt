package com.pelvivio.islettale.data.repository

import com.pelvivio.islettale.common.base.BaseRepository
import com.pelvivio.islettale.data.api.GuessWineChatRequest
import com.pelvivio.islettale.data.api.GuessWineGameRequest
import com.pelvivio.islettale.data.api.GuessWinePlayRequest
import com.pelvivio.islettale.data.api.GuessWinePunishRequest
import com.pelvivio.islettale.data.api.GuessWineStartRequest
import com.pelvivio.islettale.data.model.remote.harem.GuessWineChatData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineFinishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePlayData
import com.pelvivio.islettale.data.model.remote.harem.GuessWinePunishData
import com.pelvivio.islettale.data.model.remote.harem.GuessWineStartData

// Guess-wine game calls: start, play, punish, chat in and finish a game.
class ContentRepository : BaseRepository() {

    suspend fun guessWineStart(
        aiId: Int,
        operationId: String,
        methodCode: String
    ): GuessWineStartData {
        val request = GuessWineStartRequest(aiId, operationId, methodCode)
        val resp = handleResult(requestIO {
            contentService.guessWineStart(request)
        })
        // Each call ends the same way: the code, message and body of the response go together to
        // checkResponse, which yields the typed data this method returns.
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * Here requestId is required, unlike guessWineChat where it may be left out.
     */
    suspend fun guessWinePlay(
        gameNo: String,
        move: String,
        requestId: String
    ): GuessWinePlayData {
        val request = GuessWinePlayRequest(gameNo, move, requestId)
        val resp = handleResult(requestIO {
            contentService.guessWinePlay(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    suspend fun guessWinePunish(
        gameNo: String,
        punishId: Long
    ): GuessWinePunishData {
        val request = GuessWinePunishRequest(gameNo, punishId)
        val resp = handleResult(requestIO {
            contentService.guessWinePunish(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * requestId defaults to null, so callers may omit it; a null value goes into
     * GuessWineChatRequest unchanged.
     */
    suspend fun guessWineChat(
        gameNo: String,
        content: String,
        requestId: String? = null
    ): GuessWineChatData {
        val request = GuessWineChatRequest(gameNo, content, requestId)
        val resp = handleResult(requestIO {
            contentService.guessWineChat(request)
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

    /**
     * Finish needs only the game number, so it sends the shared GuessWineGameRequest rather than a
     * finish-specific request type.
     */
    suspend fun guessWineFinish(gameNo: String): GuessWineFinishData {
        val resp = handleResult(requestIO {
            contentService.guessWineFinish(GuessWineGameRequest(gameNo))
        })
        return checkResponse(resp.code(), resp.message(), resp.body())
    }

}
