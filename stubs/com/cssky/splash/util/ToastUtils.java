// Stand-in for com.cssky.splash.util.ToastUtils (the cssky splash SDK, which no registry here
// serves): a short toast.
package com.cssky.splash.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
