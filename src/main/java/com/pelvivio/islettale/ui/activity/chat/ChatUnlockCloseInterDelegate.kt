/*
 * Interstitial state delegate for closing the chat unlock dialog, with isWaitAdData set to true.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class ChatUnlockCloseInterDelegate(model: AdsViewModel, trigger: String) : IntersAdStateDelegate(
    model,
    trigger = trigger,
    isWaitAdData = true,
)
