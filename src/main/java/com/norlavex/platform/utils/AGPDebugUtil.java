package com.norlavex.platform.utils;

import android.util.Log;

/** Info log of the platform. */
public class AGPDebugUtil {

    private static final String TAG = "AGPDebugUtil";

    public static void printInfo(String msg) {
        Log.i(TAG, msg);
    }
}
