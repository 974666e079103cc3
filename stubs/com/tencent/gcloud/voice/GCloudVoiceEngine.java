// Stand-in for the Tencent GCloud voice engine: init logs and succeeds.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    private GCloudVoiceEngine() {
    }

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        Log.i("StandIn", "GCloudVoiceEngine: init " + activity.getClass().getSimpleName());
        return 0;
    }
}
