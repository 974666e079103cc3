// Stand-in for Tencent QQ Login: answers from the "qq" account that the device holds.
package com.norlavex.socialization.tencent;

import android.app.Activity;

import com.norlavex.socialization.DeviceAccounts;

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
        String name = DeviceAccounts.first(activity, ACCOUNT_TYPE, "TencentHelper: requestLogin isChangeAccount=" + isChangeAccount);
        if (name == null) {
            callback.onCancel();
        } else {
            // openId is the account name; the access token is made locally, not by Tencent.
            callback.onSuccess(name, DeviceAccounts.token(ACCOUNT_TYPE, name), name);
        }
    }
}
