// Stand-in for the Unity engine's UnityPlayer: logs each message sent to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("StandIn", "UnityPlayer: UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
