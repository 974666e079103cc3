package com.norlavex.platform.components;

import android.util.Log;

/** Debug log of the platform. */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
