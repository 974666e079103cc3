// Stand-in for Facebook Login: answers from the "facebook" account that the device holds.
package com.norlavex.socialization.facebook;

import android.app.Activity;

import com.norlavex.socialization.DeviceAccounts;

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
        // isChangeAccount is only logged; no Facebook login dialog opens and onError never fires.
        String name = DeviceAccounts.first(activity, ACCOUNT_TYPE, "FacebookHelper: requestLogin isChangeAccount=" + isChangeAccount);
        if (name == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(DeviceAccounts.token(ACCOUNT_TYPE, name), name, name);
        }
    }
}
