// Stand-in for com.ss.android.dypay.api.IDyPayResultCallback (the Douyin pay SDK, which no
// registry here serves): receives the result of DyPay.pay as a map (resultCode, errorMsg).
package com.ss.android.dypay.api;

import java.util.Map;

public interface IDyPayResultCallback {

    void onResult(Map<String, String> result);
}
