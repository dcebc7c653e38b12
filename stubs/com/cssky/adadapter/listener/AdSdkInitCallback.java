// Stand-in for com.cssky.adadapter.listener.AdSdkInitCallback (the cssky ad adapter SDK, which no
// registry here serves): the outcome of AdManager.init.
package com.cssky.adadapter.listener;

public interface AdSdkInitCallback {

    void onAdInitSuccess();

    void onAdInitFail(int errorCode, String errorMsg);
}
