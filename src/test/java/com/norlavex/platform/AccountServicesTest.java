/*
 * Exercises AGPHelper's account services after a guest sign-in: captcha sending and checking,
 * mobile registration, identity verification, guest binding to a device account, role info and the
 * portal page. Answers are read from the answers list of a RecordingActivity launched on top of
 * the game, or from listeners and logged lines; captchas are read back from the lines logged under
 * the StandIn tag.
 */
package com.norlavex.platform;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.norlavex.oswd.Host;
import com.norlavex.oswd.MainActivity;
import com.norlavex.platform.account.AGPGuestBindActivity;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.interfaces.AGPGuestBindProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private Host host;
    private MainActivity main;
    private AGPHelper helper;

    /** Starts the game, signs in as a guest and opens an SDK screen. */
    private RecordingActivity start() throws Exception {
        // Guest sign-in goes through the terms and sign-in screens, then RecordingActivity is
        // opened on top to collect the answers.
        host = new Host();
        main = host.startGranted();
        helper = AGPHelper.getInstance();
        main.login();
        host.settle();
        host.click("btn_checkrules_agree");
        host.click("btn_signin_guest");
        return open();
    }

    private RecordingActivity open() throws Exception {
        // launch runs setup synchronously, so the new activity is the top as soon as it returns.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), RecordingActivity.class));
        return (RecordingActivity) host.top();
    }

    /** The captcha that the passport stand-in last sent to the account (its 'SMS'). */
    private static String captchaOf(String account) {
        String captcha = null;
        for (String line : Host.standIn()) {
            if (line.startsWith("AGPNativeHelper: captcha " + account + " ")) captcha = line.substring(line.lastIndexOf(' ') + 1);
        }
        return captcha;
    }

    @Test
    public void registerThenSignInWithThatAccount() throws Exception {
        RecordingActivity screen = start();
        helper.requestCaptchaSend("mobile", "13800138000", "");
        host.settle();
        // Picks a code that differs from the real captcha, 111111 when it is 000000 and 000000
        // otherwise, so this first registration fails.
        helper.requestMobileRegister("13800138000", "pw9", "000000".equals(captchaOf("13800138000")) ? "111111" : "000000");
        helper.requestMobileRegister("13800138000", "pw9", captchaOf("13800138000"));
        // Registering the same number a second time with the right captcha answers ACCOUNT_REPEAT.
        helper.requestMobileRegister("13800138000", "pw9", captchaOf("13800138000"));
        host.settle();
        assertEquals(Arrays.asList("CAPTCHA_SEND SUCCESS", "MOBILE_REGISTER FAIL", "MOBILE_REGISTER SUCCESS", "MOBILE_REGISTER ACCOUNT_REPEAT"), screen.answers);

        // Finishing the answers screen lets the next settle remove it before the sign-in screen
        // opens.
        screen.finish();
        main.switchLogin();
        host.settle();
        host.type("et_signin_account", "13800138000");
        host.type("et_signin_password", "pw9");
        host.click("btn_signin_account");
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount", "loginSuccess"), Host.unity());
    }

    @Test
    public void captchaSentThenValidated() throws Exception {
        RecordingActivity screen = start();
        helper.requestCaptchaSend("mail", "a@b.co", "");
        host.settle();
        String captcha = captchaOf("a@b.co");
        // Same trick: a code that surely differs from the one sent must fail validation.
        helper.requestCaptchaValidate(captcha.equals("000000") ? "111111" : "000000");
        helper.requestCaptchaValidate(captcha);
        host.settle();
        assertEquals(Arrays.asList("CAPTCHA_SEND SUCCESS", "CAPTCHA_VALIDATE FAIL", "CAPTCHA_VALIDATE SUCCESS"), screen.answers);
    }

    @Test
    public void identityVerifiedWithoutItReachingTheEventLog() throws Exception {
        RecordingActivity screen = start();
        helper.requestIdentityCardVerify("Wang Fang", "110101199003074518");
        host.settle();
        assertEquals("REAL_NAME_AUTHENTICATION SUCCESS", screen.answers.get(0));
        // Every EventLogger line is checked, and a leak names the offending line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            assertFalse(item.msg, item.msg.contains("Wang Fang") || item.msg.contains("110101199003074518"));
        }
    }

    @Test
    public void guestBoundToAThirdPartyAndBoundTwice() throws Exception {
        start().finish();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("bob", "google"));
        final List<String> binds = new ArrayList<>();
        helper.setGuestBindListener(new AGPGuestBindProcessListener() {
            @Override
            public void onGuestBindProcess(int action, String accountType, String nickName) {
                binds.add(action + " " + accountType);
            }
        });
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AGPGuestBindActivity.class));
        host.click("btn_bind_google");
        // The first bind answers action 0 with account type 2 and returns to the game.
        assertEquals(Collections.singletonList("0 2"), binds);
        assertTrue(host.top() instanceof MainActivity);

        host.launch(new Intent(RuntimeEnvironment.getApplication(), AGPGuestBindActivity.class));
        host.click("btn_bind_google");                // bob's Google account has an account already
        // A second bind of the same account answers 3 with no account type, toasts the tip and
        // keeps the bind screen open.
        assertEquals(Arrays.asList("0 2", "3 null"), binds);
        assertEquals(host.top().getString(com.norlavex.agp.R.string.egls_agp_sys_tip_31), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof AGPGuestBindActivity);
    }

    @Test
    public void roleInfoReachesThePassport() throws Exception {
        start();
        Bundle role = new Bundle();
        role.putString("serverId", "s1");
        role.putString("roleId", "r42");
        role.putInt("roleLevel", 12);
        role.putInt("vipLevel", 3);
        helper.syncRoleInfo(role);
        // Each value of the bundle is logged as its own setter call, synchronously, with no settle
        // needed.
        assertTrue(Host.standIn().containsAll(Arrays.asList("AGPNativeHelper: setSubgame s1", "AGPNativeHelper: setRoleId r42",
                "AGPNativeHelper: setLevel 12", "AGPNativeHelper: setVipLevel 3")));
    }

    @Test
    public void portalPageIsLoadedFromTheProfile() throws Exception {
        host = new Host();
        // No startGranted here: storage is granted by hand and init is called directly, with
        // RecordingActivity standing as the game activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordingActivity game = open();
        final List<Integer> init = new ArrayList<>();
        AGPHelper.getInstance().init(game, "10001", true, new AGPInitProcessListener() {
            @Override
            public void onInitProcess(int action, String msg) {
                init.add(action);
            }
        });
        host.settle();
        // Init answers exactly once, with action 0.
        assertEquals(Collections.singletonList(0), init);
        assertEquals(game, EglsBase.gameActivity);
        String url = shadowOf(AGPHelper.getInstance().getWebView()).getLastLoadedUrl();
        // The portal page is loaded from the local address on any port.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/egls/portal\\.html"));
    }
}
