// Stand-in for com.github.gzuliyujiang.oaid.DeviceIdentifier (com.github.gzuliyujiang:oaid), which
// no registry here serves: registration of the application at start.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /** Nothing to prepare: the one query that the app makes, DeviceID.getOAID, needs no state. */
    public static void register(Application application) {
    }
}
