// Stand-in for Crunchyroll Login: answers from the "crunchyroll" account that the device holds.
package com.norlavex.socialization.crunchyroll;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public class CrunchyRollHelper {

    public static final String ACCOUNT_TYPE = "crunchyroll";

    public interface CRSignInCallback {
        void onCancel();

        void onError();

        void onSuccess(String token, String userId, String userName);
    }

    public CrunchyRollHelper() {
    }

    public void requestLogin(Activity activity, boolean isChangeAccount, String passportHost, CRSignInCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i("StandIn", "CrunchyRollHelper: requestLogin isChangeAccount=" + isChangeAccount
                    + " passportHost=" + passportHost + " -> no account, cancel");
            callback.onCancel();
            return;
        }
        String name = accounts[0].name;
        Log.i("StandIn", "CrunchyRollHelper: requestLogin isChangeAccount=" + isChangeAccount
                + " passportHost=" + passportHost + " -> " + name);
        String token = ACCOUNT_TYPE + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
        callback.onSuccess(token, name, name);
    }
}
