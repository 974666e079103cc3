/*
 * Tests the start path from the launcher to MainActivity: a granted start, a start without
 * external storage, two permission denials leading to the app's settings screen and back, and a
 * later init that finds storage revoked. Settings intents have no component, so Host records them
 * in outside instead of launching them.
 */
package com.norlavex.oswd;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void grantedStartReachesMainActivityAndInitSucceeds() throws Exception {
        Host host = new Host();
        MainActivity main = host.startGranted();

        assertTrue(host.top() instanceof MainActivity);
        assertTrue(Host.standIn().contains("IgawHelper: eventIgawSplashImage"));
        // the SDK profile was asked for at init and answered
        assertTrue(com.norlavex.platform.components.PlatformConfig.isAgreementRequired());
        assertEquals(main, EglsBase.gameActivity);
    }

    /** Android gives no external cache dir while external storage is unavailable. */
    public static class NoExternalStorage extends Application {
        @Override
        public File getExternalCacheDir() {
            return null;
        }
    }

    @Test
    @Config(application = NoExternalStorage.class)
    public void startWithoutExternalStorageStillInitializes() throws Exception {
        Host host = new Host();
        host.startGranted();
        assertTrue(Host.standIn().contains("IgawHelper: eventIgawSplashImage"));
    }

    @Test
    public void splashDenialsLeadToTheSettingsScreenAndBack() throws Exception {
        Host host = new Host();
        // No grant here, so the launcher asks and first shows its explanation dialog.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.settle();
        assertTrue(host.dialogShowing());

        host.dialog(true);              // first explanation
        host.answerPermission(false);
        host.dialog(true);              // second explanation
        host.answerPermission(false);
        host.dialog(true);              // exit dialog: open the app's settings
        // The settings intent is the first one recorded outside the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.outside.get(0).getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((SplashActivity) host.top()).onActivityResult(SplashActivity.REQUEST_PERMISSION_SETTING, 0, null);
        host.settle();
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void deniedNecessaryPermissionOpensSettingsAndExitsTheGame() throws Exception {
        Host host = new Host();
        MainActivity main = host.startGranted();
        assertFalse(main.isFinishing());

        // a later init finds storage revoked: the chain asks again on the game activity
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // Init runs again with storage denied, and settle lets it request the permission on the
        // game activity.
        main.SDKToInit();
        host.settle();
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        host.answerPermission(false);            // still askable: asked again (onContinue)
        assertTrue(host.outside.isEmpty());
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        host.answerPermission(false);            // refused for good (onClosed)

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.outside.get(0).getAction());
        // The second denial, no longer askable, both opens settings and finishes the game
        // activity.
        assertTrue(main.isFinishing());
    }
}
