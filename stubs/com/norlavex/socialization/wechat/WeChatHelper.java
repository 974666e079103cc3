// Stand-in for WeChat Login: answers from the "wechat" account that the device holds.
package com.norlavex.socialization.wechat;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.norlavex.socialization.DeviceAccounts;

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
        String name = DeviceAccounts.first(activity, ACCOUNT_TYPE, "WeChatHelper: requestLogin");
        if (name == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(DeviceAccounts.token(ACCOUNT_TYPE, name));
        }
    }

    public void requestUserInfo(String token, String openId, RequestUserInfoCallback callback) {
        String name = null;
        if (token != null && token.startsWith(TOKEN_PREFIX)) {
            try {
                // Reverses DeviceAccounts.token locally; userInfo is the bare name, not WeChat's
                // user-info JSON, and openId is only logged.
                name = new String(Base64.decode(token.substring(TOKEN_PREFIX.length()), Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                name = null;
            }
        }
        if (name == null) {
            Log.i("StandIn", "WeChatHelper: requestUserInfo openId=" + openId + " -> unknown token");
            // Null, unprefixed or bad Base64 tokens end here with -1.
            callback.onResponse("", -1, "unknown token");
        } else {
            Log.i("StandIn", "WeChatHelper: requestUserInfo openId=" + openId + " -> " + name);
            callback.onResponse(name, 0, "");
        }
    }
}
