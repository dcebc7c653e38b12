// Stand-in for com.github.gzuliyujiang.oaid.DeviceID (com.github.gzuliyujiang:oaid), which no
// registry here serves. An OAID comes from a phone maker's identifier service; this host has none,
// so the request always ends in an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DeviceID {

    private DeviceID() {
    }

    /** Reports to getter on the main thread, as a later turn of the main looper. */
    public static void getOAID(Context context, IGetter getter) {
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(
                new UnsupportedOperationException("OAID is not supported on this device")));
    }
}
