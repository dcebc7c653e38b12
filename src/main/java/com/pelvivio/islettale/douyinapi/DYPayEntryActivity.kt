/*
 * Concrete payment entry activity; every behavior comes from DYPayEntryBaseActivity.
 */
package com.pelvivio.islettale.douyinapi

import com.pelvivio.islettale.wxapi.DYPayEntryBaseActivity

class DYPayEntryActivity : DYPayEntryBaseActivity()
