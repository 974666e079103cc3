package com.norlavex.oswd;

// Main Activity for the Unity engine, derived from UnityPlayerNativeActivity.
public class UnityPlayerActivity extends UnityPlayerNativeActivity {}
