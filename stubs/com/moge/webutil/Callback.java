// Stand-in for com.moge.webutil.Callback (the moge web ad SDK, which no registry here serves): the
// outcome of WebAdSDK.init; the app overrides what it needs.
package com.moge.webutil;

public abstract class Callback {

    public void onSuccess() {
    }

    public void onError(Exception e) {
    }
}
