/*
 * Sets up the SmAntiFraud SDK and passes the box id it delivers to a listener. getBoxId first
 * registers the id callback, then configures options from string resources and creates the SDK on
 * a background thread. When an id arrives and differs from the value stored under BOX_ID in
 * SpUtil, it is saved and forwarded, but only if a listener is already set.
 */
package com.pelvivio.islettale.common.utils

import android.text.TextUtils
import android.util.Log
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.ishumei.smantifraud.SmAntiFraud
import java.util.HashSet

class SmRiskUtils {
    fun getBoxId() {
        // 请注意此段代码要放在sdk初始化之前
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(boxId: String) {
                Log.d("设备信息2", boxId)


                // The first id is stored only when a listener exists; with none set, nothing is
                // persisted.
                if (TextUtils.isEmpty(SpUtil.getString(App.instance, "BOX_ID"))) {
                    if (smRiskListence != null) {
                        SpUtil.putString(App.instance, "BOX_ID", boxId)
                        smRiskListence?.getBoxId(boxId)

                    }
                } else {
                    // A repeated identical id is neither saved again nor forwarded.
                    if (smRiskListence != null && !SpUtil.getString(App.instance, "BOX_ID")
                            .equals(boxId, false)
                    ) {
                        SpUtil.putString(App.instance, "BOX_ID", boxId)
                        smRiskListence?.getBoxId(boxId)
                    }
                }

            }

            override fun onError(errCode: Int) {
            }
        })
        val option: SmAntiFraud.SmOption = SmAntiFraud.SmOption()
        option.setOrganization(App.instance.resources.getString(R.string.sm_appid))
        option.setAppId("default")
        option.setPublicKey(App.instance.resources.getString(R.string.sm_key))
        // Excludes "oaid" from the data the SDK collects.
        val notCollect = HashSet<String>()
        notCollect.add("oaid")
        option.setNotCollect(notCollect)
        Thread(Runnable {
            // Creation runs off the calling thread; the device id is only logged, not stored.
            val created = SmAntiFraud.create(
                App.instance,
                option
            )
            if (created) {
                val deviceId: String =
                    SmAntiFraud.getDeviceId()
                Log.d("设备信息", deviceId)
            }
        }).start()

    }

    /**
     * The listener belongs to this instance, so the one passed to setSmRiskListence should be set
     * on the same object that calls getBoxId.
     */
    private var smRiskListence: SmRiskListence? = null

    fun setSmRiskListence(smRiskListence: SmRiskListence?) {
        this.smRiskListence = smRiskListence
    }


    interface SmRiskListence {
        fun getBoxId(boxId: String)
    }

}
