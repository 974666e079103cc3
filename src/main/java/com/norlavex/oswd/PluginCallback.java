package com.norlavex.oswd;

/**
 * Voice permission result for requestMicrophonePermission. MainActivity calls only
 * onVoicePremissionSucc.
 */
public interface PluginCallback {

    void onVoicePremissionSucc();

    void onVoicePremissionCancel();

    void onVoicePremissionError(String errMsg);
}
