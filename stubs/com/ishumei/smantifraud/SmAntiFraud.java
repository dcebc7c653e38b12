// Stand-in for com.ishumei.smantifraud.SmAntiFraud (the Shumei device-risk SDK, which no registry
// here serves). Nothing is collected or sent: the device id ("box id") is a random id made once and
// kept in the app's preferences; each create reports it to the registered callback on the main
// looper.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public final class SmAntiFraud {

    private static final String PREFS = "smantifraud";
    private static final String KEY_DEVICE_ID = "device_id";

    private static volatile IServerSmidCallback serverIdCallback;
    private static volatile String deviceId;

    private SmAntiFraud() {
    }

    public interface IServerSmidCallback {
        void onSuccess(String boxId);

        void onError(int errCode);
    }

    /** The account settings of the real service; none of them is needed here. */
    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setNotCollect(Set<String> notCollect) {
        }
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static synchronized boolean create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        IServerSmidCallback callback = serverIdCallback;
        if (callback != null) {
            String boxId = id;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(boxId));
        }
        return true;
    }

    /** Empty until create has run. */
    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }
}
