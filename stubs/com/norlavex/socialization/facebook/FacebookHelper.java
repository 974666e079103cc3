// Stand-in for Facebook Login: answers from the "facebook" account that the device holds.
package com.norlavex.socialization.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public class FacebookHelper {

    public static final String ACCOUNT_TYPE = "facebook";

    public interface FacebookSignInCallback {
        void onCancel();

        void onError();

        void onSuccess(String token, String uid, String nickname);
    }

    public FacebookHelper() {
    }

    public void requestLogin(Activity activity, boolean isChangeAccount, FacebookSignInCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i("StandIn", "FacebookHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> no account, cancel");
            callback.onCancel();
            return;
        }
        String name = accounts[0].name;
        Log.i("StandIn", "FacebookHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> " + name);
        String token = ACCOUNT_TYPE + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
        callback.onSuccess(token, name, name);
    }
}
