// Stand-in for Firebase Analytics: one instance, logged when it is made.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i("StandIn", "FirebaseAnalytics: getInstance");
        }
        return instance;
    }
}
