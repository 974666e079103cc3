package com.norlavex.oswd;

/**
 * Voice permission result for requestMicrophonePermission: onVoicePremissionSucc when granted,
 * onVoicePremissionCancel when refused.
 */
public interface PluginCallback {

    void onVoicePremissionSucc();

    void onVoicePremissionCancel();

    void onVoicePremissionError(String errMsg);
}
