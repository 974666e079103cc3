// Stand-in for the game's Facebook App Events wrapper: logs each event with its values.
package com.norlavex.oswd;

import android.util.Log;

public class FacebookAppEventsCtrl {

    private static final FacebookAppEventsCtrl instance = new FacebookAppEventsCtrl();

    private FacebookAppEventsCtrl() {
    }

    public static FacebookAppEventsCtrl GetInstance() {
        return instance;
    }

    public void OnSpentCredits(String contentType, Double totalValue, String contentId) {
        Log.i("StandIn", "FacebookAppEventsCtrl: OnSpentCredits contentType=" + contentType
                + " totalValue=" + totalValue + " contentId=" + contentId);
    }

    public void OnAchievedLevel(String level) {
        Log.i("StandIn", "FacebookAppEventsCtrl: OnAchievedLevel level=" + level);
    }

    public void OnUnlockedAchievement(String description) {
        Log.i("StandIn", "FacebookAppEventsCtrl: OnUnlockedAchievement description=" + description);
    }

    public void OnCompletedTutorial(String contentId, boolean success) {
        Log.i("StandIn", "FacebookAppEventsCtrl: OnCompletedTutorial contentId=" + contentId + " success=" + success);
    }
}
