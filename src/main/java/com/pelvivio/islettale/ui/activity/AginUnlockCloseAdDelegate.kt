package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

/**
 * Adds nothing of its own; all behaviour comes from IntersAdStateDelegate with isWaitAdData set to
 * true.
 */
class AginUnlockCloseAdDelegate(model: AdsViewModel,adSlot:String): IntersAdStateDelegate(model,adSlot, isWaitAdData = true)  {

}
