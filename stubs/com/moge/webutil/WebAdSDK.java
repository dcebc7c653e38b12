// Stand-in for com.moge.webutil.WebAdSDK (the moge web ad SDK, which no registry here serves).
// init succeeds, reported on the main looper; startWeb loads nothing, as the stand-in reaches no
// outside host, and leaves the WebView as it is.
package com.moge.webutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public final class WebAdSDK {

    private static final WebAdSDK INSTANCE = new WebAdSDK();

    private WebAdSDK() {
    }

    public static WebAdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, WebAdConfig config, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public void startWeb(WebView webView) {
    }
}
