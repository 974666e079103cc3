// Stand-in for Google Sign-In: answers from the "google" account that the device holds.
package com.norlavex.socialization.google.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public class GoogleSignInHelper {

    public static final String ACCOUNT_TYPE = "google";

    public interface GoogleSignInCallback {
        void onCancel();

        void onError();

        void onSuccess(String idToken, String displayName, String photoUrl);
    }

    public GoogleSignInHelper() {
    }

    public void requestLogin(Activity activity, boolean isChangeAccount, GoogleSignInCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i("StandIn", "GoogleSignInHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> no account, cancel");
            callback.onCancel();
            return;
        }
        String name = accounts[0].name;
        Log.i("StandIn", "GoogleSignInHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> " + name);
        String token = ACCOUNT_TYPE + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
        callback.onSuccess(token, name, "");
    }
}
