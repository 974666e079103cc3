/*
 * Keeps one process-wide instance, created lazily under the class lock, which owns one of each
 * social helper plus a Facebook logger, all built together when that instance is built.
 * AGSManager's static methods reach these objects through getInstance, so every caller shares the
 * same helpers. init and onActivityResult only write debug log lines and pass nothing on to the
 * helpers.
 */
package com.norlavex.socialization.components;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norlavex.socialization.crunchyroll.CrunchyRollHelper;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.facebook.FacebookLogger;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;

/** Holds the sign-in helpers and the Facebook logger, each made once. */
public class AGSHelper {

    private static final String TAG = "AGSHelper";
    private static AGSHelper instance;
    /**
     * Field initializers run inside the private constructor, so each helper exists once per
     * process from the first getInstance call on, and every getter hands back that same object.
     */
    private final FacebookLogger facebookLogger = new FacebookLogger();
    private final GoogleSignInHelper googleSignInHelper = new GoogleSignInHelper();
    private final FacebookHelper facebookHelper = new FacebookHelper();
    private final WeChatHelper weChatHelper = new WeChatHelper();
    private final TencentHelper tencentHelper = new TencentHelper();
    private final CrunchyRollHelper crHelper = new CrunchyRollHelper();

    private AGSHelper() {

    }

    /**
     * synchronized stops two threads from both seeing null and building two instances with
     * separate helper sets.
     */
    public static synchronized AGSHelper getInstance() {
        if (instance == null) {
            instance = new AGSHelper();
        }
        return instance;
    }

    /**
     * Only logs the activity's simple class name, so a null activity throws here.
     */
    public void init(Activity activity) {
        Log.d(TAG, "AGSHelper -> init():" + activity.getClass().getSimpleName());
    }

    /**
     * data is never read, so no helper sees the activity result through this path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "AGSHelper -> onActivityResult(" + requestCode + "," + resultCode + ")");
    }

    public FacebookLogger getFacebookLogger() {
        return facebookLogger;
    }

    public GoogleSignInHelper getGoogleSignInHelper() {
        return googleSignInHelper;
    }

    public FacebookHelper getFacebookHelper() {
        return facebookHelper;
    }

    public WeChatHelper getWeChatHelper() {
        return weChatHelper;
    }

    public TencentHelper getTencentHelper() {
        return tencentHelper;
    }

    public CrunchyRollHelper getCRHelper() {
        return crHelper;
    }
}
