/*
 * A lazily created singleton that either shows the text as a toast or overlays it at the top of
 * the game activity's content for three seconds; init only logs.
 */
package com.norlavex.platform.components;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.LogUtil;

/** Shows the welcome message after login, as a toast or as a banner on top of the game. */
public class BannerManager {

    private static final long BANNER_DURATION = 3000;
    private static BannerManager instance;

    private BannerManager() {

    }

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void init() {
        DebugLogger.log("BannerManager -> init()");
    }

    public void show(String message, boolean showBanner) {
        if (!showBanner) {
            LogUtil.toast(EglsBase.gameActivity, message);
            return;
        }
        // Must run on the UI thread, as it changes the view hierarchy.
        final ViewGroup content = EglsBase.gameActivity.findViewById(android.R.id.content);
        final TextView banner = new TextView(EglsBase.gameActivity);
        banner.setText(message);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.parseColor("#99000000"));
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(20, 20, 20, 20);
        // The banner spans the full width, is as tall as its text, and sits at the top, above the
        // existing content.
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Posted on the banner itself, which removes it from the same parent after BANNER_DURATION
        // milliseconds. Each call adds its own banner, so several calls in quick succession
        // overlap at the top.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
            }
        }, BANNER_DURATION);
    }
}
