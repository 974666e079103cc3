/*
 * Static helpers that read the app's meta-data and version from PackageManager, measure the screen
 * through the default display, keep a first-run flag backed by FileUtil's SharedPreferences, and
 * turn text into URL-safe Base64 and back. enCode and deCode are inverses for non-blank text, and
 * both map blank input to an empty string. setFirstRun must run before isFirstRun, which only
 * returns the flag that setFirstRun set.
 */
package com.norlavex.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * App facts: meta-data, version, screen sizes, the first-run mark, and the reversible encoding of stored values.
 */
public class AppUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * URL-safe alphabet, no line breaks and no '=' padding, and deCode uses the same flags; for
     * example "hi" encodes to "aGk" rather than "aGk=".
     */
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static final String FIRST_RUN_KEY = "egls_first_run_done";

    private static boolean isFirstRun = false;

    public static String enCode(String text) {
        // Blank input, including whitespace-only text, gives "" rather than an encoding of the
        // spaces.
        if (FormatUtil.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF_8), BASE64_FLAGS);
    }

    public static String deCode(String text) {
        if (FormatUtil.isEmpty(text)) {
            return "";
        }
        return new String(Base64.decode(text, BASE64_FLAGS), UTF_8);
    }

    public static Bundle getAppMeta(Context context) {
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Never returns null: a missing package or an app without meta-data yields an empty
        // Bundle, so the getInt callers fall back to their default of 0.
        return meta == null ? new Bundle() : meta;
    }

    public static int getPublishmentArea(Context context) {
        return getAppMeta(context).getInt("EGLS_PUBLISHMENT_AREA", 0);
    }

    public static int getPlatformServer(Context context) {
        return getAppMeta(context).getInt("EGLS_PLATFORM_SERVER", 0);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenWidth(Activity activity) {
        return getRealSize(activity).x;
    }

    public static int getScreenHeight(Activity activity) {
        return getRealSize(activity).y;
    }

    public static int getVirtualBarWidth(Activity activity) {
        // getRealSize includes the system bars and getSize leaves them out, so for example 2340
        // real minus 2210 usable gives 130; Math.max keeps the result at 0 rather than negative.
        return Math.max(0, getRealSize(activity).x - getUsableSize(activity).x);
    }

    public static int getVirtualBarHeight(Activity activity) {
        return Math.max(0, getRealSize(activity).y - getUsableSize(activity).y);
    }

    /**
     * The first call of the process decides: no mark yet means a first run, and the mark is then written.
     */
    public static void setFirstRun(Context context) {
        // The mark is stored as the text "true"; a missing key reads as "false", so this call
        // flags a first run. A later call in the same process finds the mark and leaves the flag
        // as it was, so it stays true for the whole first run.
        if (!Boolean.parseBoolean(FileUtil.getSPString(context, FIRST_RUN_KEY, "false"))) {
            isFirstRun = true;
            FileUtil.setSPString(context, FIRST_RUN_KEY, "true");
        }
    }

    public static boolean isFirstRun(Context context) {
        return isFirstRun;
    }

    public static void openAppDetailSetting(Activity activity) {
        // Opens the system detail page for this package, where the user can change its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static Point getRealSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    private static Point getUsableSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

}
