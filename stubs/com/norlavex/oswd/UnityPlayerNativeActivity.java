// Stand-in for the Unity engine's native activity, which Unity's export puts in the app's package.
// It only joins UnityPlayerActivity to the engine's activity stand-in.
package com.norlavex.oswd;

public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity {}
