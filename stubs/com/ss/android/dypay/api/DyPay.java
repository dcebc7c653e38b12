// Stand-in for com.ss.android.dypay.api.DyPay (the Douyin pay SDK, which no registry here serves).
// No payment is ever made: every order ends as cancelled by the user (resultCode "1"), reported on
// the main looper.
package com.ss.android.dypay.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class DyPay {

    public DyPay(Activity activity) {
    }

    public void pay(String payInfo, IDyPayResultCallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("resultCode", "1");
        result.put("errorMsg", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
