// Stand-in for Tencent QQ Login: answers from the "qq" account that the device holds.
package com.norlavex.socialization.tencent;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public class TencentHelper {

    public static final String ACCOUNT_TYPE = "qq";

    public interface TencentSignInCallback {
        void onCancel();

        void onError();

        void onSuccess(String openId, String accessToken, String nickname);
    }

    public TencentHelper() {
    }

    public void requestLogin(Activity activity, boolean isChangeAccount, TencentSignInCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i("StandIn", "TencentHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> no account, cancel");
            callback.onCancel();
            return;
        }
        String name = accounts[0].name;
        Log.i("StandIn", "TencentHelper: requestLogin isChangeAccount=" + isChangeAccount + " -> " + name);
        String token = ACCOUNT_TYPE + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
        callback.onSuccess(name, token, name);
    }
}
