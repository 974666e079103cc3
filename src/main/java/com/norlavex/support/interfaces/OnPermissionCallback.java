package com.norlavex.support.interfaces;

import android.app.Activity;

/**
 * What became of one permission request: granted (onActive), refused but still askable
 * (onContinue), or refused for good (onClosed).
 */
public interface OnPermissionCallback {

    void onActive(Activity activity, String permission);

    void onContinue(Activity activity, String permission);

    void onClosed(Activity activity, String permission, boolean isInitiative);
}
