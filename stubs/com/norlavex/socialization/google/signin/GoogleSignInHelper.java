// Stand-in for Google Sign-In: answers from the "google" account that the device holds.
package com.norlavex.socialization.google.signin;

import android.app.Activity;

import com.norlavex.socialization.DeviceAccounts;

public class GoogleSignInHelper {

    public static final String ACCOUNT_TYPE = "google";

    public interface GoogleSignInCallback {
        void onCancel();

        void onError();

        void onSuccess(String idToken, String uid, String nickname);
    }

    public GoogleSignInHelper() {
    }

    public void requestLogin(Activity activity, boolean isChangeAccount, GoogleSignInCallback callback) {
        String name = DeviceAccounts.first(activity, ACCOUNT_TYPE, "GoogleSignInHelper: requestLogin isChangeAccount=" + isChangeAccount);
        if (name == null) {
            callback.onCancel();
        } else {
            // The nickname is always empty here, and the idToken is no Google-signed ID token.
            callback.onSuccess(DeviceAccounts.token(ACCOUNT_TYPE, name), name, "");
        }
    }
}
