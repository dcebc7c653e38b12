// Stand-in for com.umeng.commonsdk.UMConfigure (the Umeng common SDK, which no registry here
// serves). Nothing is sent anywhere. After the user's consent and init, the device's UMID is a
// random id made once and kept in the app's preferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String PREFS = "umeng_common";
    private static final String KEY_UMID = "umid";

    private static boolean policyGranted;
    private static boolean initialised;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
        initialised = policyGranted;
    }

    /** Null until init has run with the user's consent. */
    public static String getUMIDString(Context context) {
        if (!initialised) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String umid = prefs.getString(KEY_UMID, null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UMID, umid).apply();
        }
        return umid;
    }
}
