/*
 * Test activity that shows an empty FrameLayout, keeps one "REQUEST RESPONSE" string per platform
 * result in answers, and finishes when the cross is pressed.
 */
package com.norlavex.platform;

import android.view.View;
import android.widget.FrameLayout;

import com.norlavex.platform.components.AGPBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** An SDK screen for the tests: it records each answer that AGPHelper hands to the activity on top. */
public class RecordingActivity extends AGPBaseActivity {

    public final List<String> answers = new ArrayList<>();

    @Override
    protected void changeUI(View view) {
    }

    @Override
    protected void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg) {
        // Both ints are used as ordinals, so a value outside either enum throws
        // ArrayIndexOutOfBoundsException; step and msg are not kept, only the two enum names
        // joined by a space.
        answers.add(com.norlavex.support.base.Action.Request.values()[requestAction] + " "
                + com.norlavex.support.base.Action.Response.values()[responseAction]);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onPressCross(boolean isWelcome) {
        finish();
    }
}
