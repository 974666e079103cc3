/*
 * Sends debug lines under the EglsSupport tag and shows short toasts, which need a thread with a
 * Looper, normally the main thread.
 */
package com.norlavex.support.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Debug log lines and short toasts.
 */
public class LogUtil {

    private static final String TAG = "EglsSupport";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
