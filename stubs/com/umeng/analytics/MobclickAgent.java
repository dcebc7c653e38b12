// Stand-in for com.umeng.analytics.MobclickAgent (the Umeng analytics SDK, which no registry here
// serves). Nothing is collected or sent, so there is nothing to save before the process ends.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onKillProcess(Context context) {
    }
}
