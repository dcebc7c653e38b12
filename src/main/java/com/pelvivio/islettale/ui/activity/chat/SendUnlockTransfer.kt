/*
 * Sends a transfer message (type 2, empty text) to an AI role through the chat view model after a
 * half-second pause, using the grant's operation id or a fresh random one when blank.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant

import java.util.UUID

import kotlinx.coroutines.delay

suspend fun MainChatActivity.sendUnlockTransfer(targetUserId: Int, amountYuan: Double, remark: String, unlock: UnlockGrant) {
    delay(500)
    viewModel.singleChatCompletions(
        aiRoleId = targetUserId,
        content = "",
        messageType = 2,
        transferAmount = amountYuan,
        transferRemark = remark,
        operationId = unlock.operationId.ifBlank { UUID.randomUUID().toString() },
        resourceId = unlock.resourceId
    )
}
