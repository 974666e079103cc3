/*
 * Lazily created singleton writing info-level logcat lines under the EventLogger tag; init keeps
 * the activity and logs its simple class name.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.util.Log;

/** Log of the platform's requests and their answers. */
public class EventLogger {

    private static final String TAG = "EventLogger";
    private static EventLogger instance;
    private Activity activity;

    private EventLogger() {

    }

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // A null activity throws NullPointerException here, after the field has already been set.
        log("EventLogger -> init():" + activity.getClass().getSimpleName());
    }

    public void log(String msg) {
        Log.i(TAG, msg);
    }
}
