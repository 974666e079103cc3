// Stand-in for WeChat Login: answers from the "wechat" account that the device holds.
package com.norlavex.socialization.wechat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public class WeChatHelper {

    public static final String ACCOUNT_TYPE = "wechat";

    private static final String TOKEN_PREFIX = ACCOUNT_TYPE + ":";

    public interface WeChatSignInCallback {
        void onCancel();

        void onError(int errCode, String errMsg);

        void onSuccess(String token);
    }

    public interface RequestUserInfoCallback {
        void onResponse(String userInfo, int errCode, String errMsg);
    }

    public WeChatHelper() {
    }

    public void requestLogin(Activity activity, WeChatSignInCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i("StandIn", "WeChatHelper: requestLogin -> no account, cancel");
            callback.onCancel();
            return;
        }
        String name = accounts[0].name;
        Log.i("StandIn", "WeChatHelper: requestLogin -> " + name);
        callback.onSuccess(TOKEN_PREFIX + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP));
    }

    public void requestUserInfo(String token, String openId, RequestUserInfoCallback callback) {
        String name = null;
        if (token != null && token.startsWith(TOKEN_PREFIX)) {
            try {
                name = new String(Base64.decode(token.substring(TOKEN_PREFIX.length()), Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                name = null;
            }
        }
        if (name == null) {
            Log.i("StandIn", "WeChatHelper: requestUserInfo openId=" + openId + " -> unknown token");
            callback.onResponse("", -1, "unknown token");
        } else {
            Log.i("StandIn", "WeChatHelper: requestUserInfo openId=" + openId + " -> " + name);
            callback.onResponse(name, 0, "");
        }
    }
}
