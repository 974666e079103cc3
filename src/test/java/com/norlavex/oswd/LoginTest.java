/*
 * Robolectric tests that drive the login flow end to end through Host: terms screen, sign-in
 * screen, account, guest and device-account sign-in, switching, a cached account across a restart,
 * closing and logout, an unserved platform server and lost network. Each test builds a fresh Host,
 * which resets static state, then checks the messages sent to the game, the top activity, toasts
 * and log lines.
 */
package com.norlavex.oswd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norlavex.platform.account.AGPCheckRulesActivity;
import com.norlavex.platform.account.AGPSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Host host;
    private MainActivity main;

    /**
     * Calling this twice in one test acts as a process restart: statics are reset, while whatever
     * the app stored outside static fields survives.
     */
    private void start() throws Exception {
        host = new Host();
        main = host.startGranted();
    }

    /** login() up to the sign-in screen, through the terms screen. */
    private void openSignIn() throws Exception {
        main.login();
        host.settle();
        assertTrue(host.top() instanceof AGPCheckRulesActivity);
        host.click("btn_checkrules_agree");
        assertTrue(host.top() instanceof AGPSignInActivity);
    }

    /**
     * Sign-in buttons for a provider find the account only if one of its type is on the device, as
     * the cancelled case below shows.
     */
    private static void addDeviceAccount(String type, String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    @Test
    public void guestLoginFromTheTermsScreen() throws Exception {
        start();
        main.login();
        host.settle();
        assertTrue(((TextView) host.view("tv_checkrules_agreement")).getText().toString().startsWith("User Agreement"));
        host.click("btn_checkrules_agree");
        host.click("btn_signin_guest");

        assertEquals(Collections.singletonList("loginSuccess"), Host.unity());
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(main.GetSDKToken().isEmpty());
        assertFalse(main.GetUserId().isEmpty());
        assertTrue(Host.standIn().contains("IgawHelper: eventIgawSocialLogin"));
    }

    @Test
    public void accountLoginAndWrongPassword() throws Exception {
        start();
        openSignIn();
        host.type("et_signin_account", "alice@example.com");
        host.type("et_signin_password", "secret1");
        host.click("btn_signin_account");
        assertEquals(Collections.singletonList("loginSuccess"), Host.unity());
        String uid = main.GetUserId();

        main.switchLogin();
        host.settle();
        host.type("et_signin_account", "alice@example.com");
        host.type("et_signin_password", "wrong");
        host.click("btn_signin_account");
        // The wrong password ends in loginFail and leaves the sign-in screen open for another try.
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount", "loginFail"), Host.unity());
        assertTrue(host.top() instanceof AGPSignInActivity);

        host.type("et_signin_password", "secret1");
        host.click("btn_signin_account");
        // Index 3 is the fourth message, after loginSuccess, onSwitchAccount and loginFail; the
        // same account gives back the same user id.
        assertEquals("loginSuccess", Host.unity().get(3));
        assertEquals(uid, main.GetUserId());
    }

    @Test
    public void thirdPartyLoginAndCancelledSignIn() throws Exception {
        start();
        addDeviceAccount("google", "bob");
        openSignIn();
        host.click("btn_signin_facebook");      // no Facebook account on the device: cancelled
        // A cancelled sign-in sends nothing to the game, neither success nor fail.
        assertTrue(Host.unity().isEmpty());
        assertTrue(host.top() instanceof AGPSignInActivity);

        host.click("btn_signin_google");
        assertEquals(Collections.singletonList("loginSuccess"), Host.unity());
        assertTrue(Host.standIn().contains("FacebookLogger: logCompletedRegistrationEvent google"));

        addDeviceAccount("wechat", "frank");     // WeChat's name, asked with the token, reaches the listener
        main.switchLogin();
        host.settle();
        host.click("btn_signin_wechat");
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount", "loginSuccess"), Host.unity());
        assertEquals("Welcome, frank", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // The listener's last log line ends with the nickname asked along with the token.
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("nickName=frank "));
    }

    @Test
    public void cachedAccountSignsInAtTheNextStartButNotOnSwitch() throws Exception {
        start();
        openSignIn();
        host.click("btn_signin_guest");
        String uid = main.GetUserId();
        // Ends every activity, so the next start() begins from the launcher again.
        host.stopAll();

        start();                                 // the next start reads the cached account back
        main.login();
        host.settle();
        host.click("btn_checkrules_agree");     // the sign-in screen signs the cached guest in at once
        // The first run's loginSuccess is still in the log, so the cached sign-in adds the second
        // entry without any click on the sign-in screen.
        assertEquals(Arrays.asList("loginSuccess", "loginSuccess"), Host.unity());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(uid, main.GetUserId());

        // Switching shows the sign-in screen and does not sign the cached account in by itself; a
        // click is needed for the next loginSuccess.
        main.switchLogin();
        host.settle();
        assertTrue(host.top() instanceof AGPSignInActivity);
        assertEquals("onSwitchAccount", Host.unity().get(2));
        host.click("btn_signin_guest");
        assertEquals("loginSuccess", Host.unity().get(3));
    }

    @Test
    public void closedSignInAndExit() throws Exception {
        start();
        openSignIn();
        host.click("ib_signin_close");
        assertEquals(Collections.singletonList("loginFail"), Host.unity());

        // Logout asks first: the negative button keeps the game running and the positive one
        // finishes MainActivity.
        main.logout();
        host.settle();
        host.dialog(false);
        assertFalse(main.isFinishing());
        main.logout();
        host.settle();
        host.dialog(true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedProfileIsAskedAgainWhenTheNetworkComesBack() throws Exception {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Written into the app's manifest metadata before start(), so init reads the unserved
        // value and toasts it.
        meta.putInt("EGLS_PLATFORM_SERVER", 9);
        start();
        assertEquals("platform server 9 is not served", ShadowToast.getTextOfLatestToast());

        main.login();                            // nothing required yet: straight to sign-in
        host.settle();
        host.click("btn_signin_guest");          // the passport is not reached: the login fails
        assertTrue(Host.unity().isEmpty());
        assertTrue(host.top() instanceof AGPSignInActivity);

        // The static is set directly; the next Host constructor puts it back.
        com.norlavex.support.base.Settings.eglsPlatformServer = 1;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        // The pending guest login completes after the connectivity broadcast, without another
        // click.
        assertEquals(Collections.singletonList("loginSuccess"), Host.unity());
    }

    private static int count(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) count++;
        }
        return count;
    }

    @Test
    public void loginThatDoesNotReachThePassportIsRetriedOnceThenReported() throws Exception {
        start();
        openSignIn();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String failed = "SDK Login Process onLoginProcess : action=1 ";

        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.view("btn_signin_guest").performClick();
        // Tasks run one at a time with a cap of 100 instead of idling, so a looping retry cannot
        // hang the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();   // a retry without end never falls idle
        // 2 is the first request plus one retry; the failure is logged once and the tip is
        // toasted.
        assertEquals(2, count("StandIn", "AGPNativeHelper: requestEglsGuestLogin"));
        assertEquals(1, count("MainActivity", failed));
        assertEquals(host.top().getString(com.norlavex.agp.R.string.egls_agp_sys_tip_5), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.view("btn_signin_guest").performClick();                 // the login reaches the passport,
        // The network is dropped before any posted task runs, so only the already-sent request
        // gets through.
        shadowOf(connectivity).setActiveNetworkInfo(null);            // its account query does not
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        // Two more requests and one more failure, and still no message to the game.
        assertEquals(4, count("StandIn", "AGPNativeHelper: requestEglsGuestLogin"));
        assertEquals(2, count("MainActivity", failed));
        assertTrue(Host.unity().isEmpty());
        assertTrue(host.top() instanceof AGPSignInActivity);
    }
}
