// Stand-in for the AppsFlyer analytics helper: logs each call with its values.
package com.norlavex.platform.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerHelper {

    private static final AppsFlyerHelper instance = new AppsFlyerHelper();

    private AppsFlyerHelper() {
    }

    public static AppsFlyerHelper getInstance() {
        return instance;
    }

    public void checkState(Activity activity) {
        Log.i("StandIn", "AppsFlyerHelper: checkState " + activity.getClass().getSimpleName());
    }

    public void setCustomerUserId(String userId) {
        Log.i("StandIn", "AppsFlyerHelper: setCustomerUserId " + userId);
    }

    public void trackEventCustom(Context context, String eventName, Map<String, Object> eventValue) {
        Log.i("StandIn", "AppsFlyerHelper: trackEventCustom " + eventName + " " + eventValue);
    }
}
