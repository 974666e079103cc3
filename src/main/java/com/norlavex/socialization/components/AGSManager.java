/*
 * Static facade over the AGSHelper singleton: each method calls AGSHelper.getInstance() and
 * forwards to the method of the same name, so the first call of any of them creates the whole
 * helper set. Because the getters return the singleton's fields, repeated calls yield the same
 * helper objects. initSDK and onActivityResult reach only AGSHelper's logging, so the getters work
 * whether or not initSDK ran first.
 */
package com.norlavex.socialization.components;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.socialization.crunchyroll.CrunchyRollHelper;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.facebook.FacebookLogger;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;

/** Static entry points of the socialization part, handed on to AGSHelper. */
public class AGSManager {

    /**
     * The activity is used only for a log line, so passing null throws there.
     */
    public static void initSDK(Activity activity) {
        AGSHelper.getInstance().init(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AGSHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static FacebookLogger getFacebookLogger() {
        return AGSHelper.getInstance().getFacebookLogger();
    }

    public static GoogleSignInHelper getGoogleSignInHelper() {
        return AGSHelper.getInstance().getGoogleSignInHelper();
    }

    public static FacebookHelper getFacebookHelper() {
        return AGSHelper.getInstance().getFacebookHelper();
    }

    public static WeChatHelper getWeChatHelper() {
        return AGSHelper.getInstance().getWeChatHelper();
    }

    public static TencentHelper getTencentHelper() {
        return AGSHelper.getInstance().getTencentHelper();
    }

    public static CrunchyRollHelper getCRHelper() {
        return AGSHelper.getInstance().getCRHelper();
    }
}
