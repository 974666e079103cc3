/*
 * Handles one pending runtime permission request at a time through static fields: request stores
 * the permission, its flags and the callback, then asks the system. The activity must forward its
 * onRequestPermissionsResult here to finish the request. A new request made before the answer
 * arrives replaces the stored one, so only the last callback hears back. isNecessary is a separate
 * flag that this class only stores.
 */
package com.norlavex.support.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norlavex.support.interfaces.OnPermissionCallback;

/**
 * Asks for one runtime permission at a time and tells the callback what became of it.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 4900;

    private static boolean isNecessary = false;

    private static String mPermission;

    private static boolean mIsOptional;

    /**
     * When set, a refusal that the system may still ask about again goes to onContinue instead of
     * onClosed.
     */
    private static boolean mIsRetry;

    private static OnPermissionCallback mCallback;

    public static boolean isNecessary() {
        return isNecessary;
    }

    public static void setNecessary(boolean necessary) {
        isNecessary = necessary;
    }

    /**
     * Granted already: onActive at once. Otherwise the request is remembered until onRequestPermissionsResult.
     */
    public static void request(Activity activity, String permission, boolean isOptional, boolean isRetry, OnPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onActive(activity, permission);
            return;
        }
        mPermission = permission;
        mIsOptional = isOptional;
        mIsRetry = isRetry;
        mCallback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Other codes, and results that arrive with nothing pending, are ignored, so a second
        // delivery of the same result calls nobody.
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        // Forget the request first: the callback may start the next one.
        OnPermissionCallback callback = mCallback;
        String permission = mPermission;
        mCallback = null;
        mPermission = null;
        // An empty grantResults, as when the request is interrupted, counts as refused.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // An optional permission reports onActive even when refused, so callers carry on without
        // it.
        if (isGranted || mIsOptional) {
            callback.onActive(activity, permission);
        } else if (mIsRetry && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onContinue(activity, permission);
        } else {
            // This class passes true as isInitiative on every onClosed call it makes.
            callback.onClosed(activity, permission, true);
        }
    }

}
