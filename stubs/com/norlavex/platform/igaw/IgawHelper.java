// Stand-in for the IGAWorks analytics helper: logs each event.
package com.norlavex.platform.igaw;

import android.app.Activity;
import android.util.Log;

public class IgawHelper {

    private static final IgawHelper instance = new IgawHelper();

    private IgawHelper() {
    }

    public static IgawHelper getInstance() {
        return instance;
    }

    private static void log(String event) {
        Log.i("StandIn", "IgawHelper: " + event);
    }

    public void checkState(Activity activity) {
        log("checkState " + activity.getClass().getSimpleName());
    }

    public void eventIgawTermsAgree() {
        log("eventIgawTermsAgree");
    }

    public void eventIgawSocialLogin() {
        log("eventIgawSocialLogin");
    }

    public void eventIgawSplashImage() {
        log("eventIgawSplashImage");
    }

    public void eventIgawCharacterSelect() {
        log("eventIgawCharacterSelect");
    }

    public void eventIgawCharacterName() {
        log("eventIgawCharacterName");
    }

    public void eventIgawTutorialStart() {
        log("eventIgawTutorialStart");
    }

    public void eventIgawtutorialComplete() {
        log("eventIgawtutorialComplete");
    }

    public void eventIgawRoleLevelUp(int level) {
        log("eventIgawRoleLevelUp " + level);
    }

    public void eventIgawVIPLevelUp(int level) {
        log("eventIgawVIPLevelUp " + level);
    }

    public void eventIgawVisitShop() {
        log("eventIgawVisitShop");
    }

    public void eventIgawFansite() {
        log("eventIgawFansite");
    }
}
