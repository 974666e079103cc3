/*
 * Every SDK screen extends this class. Each lifecycle, activity-result and permission callback
 * first runs the Activity default and then tells AGPHelper, while subclasses fill in the five
 * abstract hooks. The progress overlay is a single view per screen, created lazily and switched
 * between visible and gone.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the SDK screens: hands every lifecycle step to AGPHelper and owns a full-screen progress overlay.
 */
public abstract class AGPBaseActivity extends Activity {
    private FrameLayout progressRoot;
    /**
     * ARGB string: alpha 0x66 over black, so the screen's content stays visible, dimmed, beneath
     * the overlay.
     */
    private int progressRootBgColor = Color.parseColor("#66000000");

    protected abstract void changeUI(View view);

    protected abstract void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg);

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void onPressCross(boolean isWelcome);

    /**
     * Built on first use, so it is added after the layout that initViews sets.
     */
    private FrameLayout getProgressRoot() {
        if (progressRoot == null) {
            progressRoot = new FrameLayout(this);
            progressRoot.setBackgroundColor(progressRootBgColor);
            // Clickable, so touches on the dimmed area are consumed instead of reaching the
            // buttons beneath while it shows.
            progressRoot.setClickable(true);
            // Starts hidden; only showProgress makes it visible.
            progressRoot.setVisibility(View.GONE);
            progressRoot.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Full-size and added over the current content view, so it covers the whole layout.
            addContentView(progressRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return progressRoot;
    }

    public void showProgress() {
        getProgressRoot().setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        getProgressRoot().setVisibility(View.GONE);
    }

    /**
     * Builds the overlay if it does not exist yet, which adds it to the content view at that
     * moment.
     */
    public void setProgressRootBgColor(int color) {
        progressRootBgColor = color;
        getProgressRoot().setBackgroundColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so AGPHelper sees an activity whose base onCreate has finished.
        super.onCreate(savedInstanceState);
        AGPHelper.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AGPHelper.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AGPHelper.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AGPHelper.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AGPHelper.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // AGPHelper is told after super.onDestroy, when the activity is already torn down.
        super.onDestroy();
        AGPHelper.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AGPHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AGPHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: the subclass decides what Back does, as if its close button
        // were pressed.
        onPressCross(false);
    }
}
