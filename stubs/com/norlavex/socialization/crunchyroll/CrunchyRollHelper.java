// Stand-in for Crunchyroll Login: answers from the "crunchyroll" account that the device holds.
package com.norlavex.socialization.crunchyroll;

import android.app.Activity;

import com.norlavex.socialization.DeviceAccounts;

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
        // isChangeAccount and passportHost are only logged; no Crunchyroll login screen or server
        // call follows.
        String name = DeviceAccounts.first(activity, ACCOUNT_TYPE, "CrunchyRollHelper: requestLogin isChangeAccount=" + isChangeAccount + " passportHost=" + passportHost);
        if (name == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(DeviceAccounts.token(ACCOUNT_TYPE, name), name, name);
        }
    }
}
