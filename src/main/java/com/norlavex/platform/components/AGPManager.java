/*
 * Game-facing static API. Most calls store a listener in the AGPHelper singleton and then start
 * one of the SDK screens on EglsBase.gameActivity, which must be set beforehand; those screens
 * later read the listener back from AGPHelper to report results. Login opens the rules screen
 * first while a required agreement, or a required policy when EglsBase.isKRPublishment() is true,
 * is still unaccepted. The remaining methods pass the game activity's lifecycle events and results
 * on to helpers.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPCheckRulesActivity;
import com.norlavex.platform.account.AGPSignInActivity;
import com.norlavex.platform.appsflyer.AppsFlyerHelper;
import com.norlavex.platform.igaw.IgawHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPShareProcessListenter;
import com.norlavex.platform.payment.AGPPayActivity;
import com.norlavex.platform.userinfo.UserInfo;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.share.ShareHelper;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

/** Static entry points of the platform for the game, handed on to AGPHelper. */
public class AGPManager {

    public static void addFlavorsBasePackage(String basePackage) {
        AGPHelper.getInstance().setResBasePackage(basePackage);
    }

    public static void initSDK(Activity activity, String versionName, AGPInitProcessListener listener) {
        DebugLogger.log("AGPManager -> initSDK():versionName = " + versionName);
        // The id may be declared as a string or as a number. Bundle.getString yields "" for a
        // numeric entry, so the getInt fallback turns 1001 into "1001", and a missing entry ends
        // up as "0".
        String appId = AppUtil.getAppMeta(activity).getString("EGLS_APP_ID", "");
        if (FormatUtil.isEmpty(appId)) {
            appId = "" + AppUtil.getAppMeta(activity).getInt("EGLS_APP_ID", 0);
        }
        AGPHelper.getInstance().init(activity, appId, false, listener);
    }

    public static void eglsLogin(int type, AGPLoginProcessListener listener) {
        // Stored before any screen starts, so either the rules screen or the sign-in screen can
        // reach it through AGPHelper.
        AGPHelper.getInstance().setLoginListener(listener);
        // Example: an agreementUri that is set, with isAgreementAccepted false, opens the rules
        // screen. An empty agreementUri skips that check, and the policy check counts only when
        // isKRPublishment() is true.
        if ((PlatformConfig.isAgreementRequired() && !PlatformConfig.isAgreementAccepted) || (EglsBase.isKRPublishment() && PlatformConfig.isPolicyRequired() && !PlatformConfig.isPolicyAccepted)) {
            EglsBase.gameActivity.startActivity(new Intent(EglsBase.gameActivity, AGPCheckRulesActivity.class));
        } else {
            EglsBase.gameActivity.startActivity(new Intent(EglsBase.gameActivity, AGPSignInActivity.class));
        }
    }

    public static void eglsSwitch() {
        Intent intent = new Intent(EglsBase.gameActivity, AGPSignInActivity.class);
        // Makes the sign-in screen skip its automatic sign-in with the cached account. No listener
        // is set here, so whatever AGPHelper already holds is used.
        intent.putExtra("isChangeAccount", true);
        EglsBase.gameActivity.startActivity(intent);
    }

    public static void eglsPay(String amount, String productId, String productName, String cpOrderInfo, String flag, AGPClientPayProcessListener listener) {
        AGPHelper.getInstance().setClientPayListener(listener);
        Intent intent = new Intent(EglsBase.gameActivity, AGPPayActivity.class);
        // These keys must match what AGPPayActivity.initData reads; a missing key reaches it as
        // null.
        intent.putExtra("amount", amount);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("cpOrderInfo", cpOrderInfo);
        intent.putExtra("flag", flag);
        EglsBase.gameActivity.startActivity(intent);
    }

    public static void eglsExit(final AGPExitProcessListener listener) {
        // Not cancelable, so only Yes or No can dismiss the dialog, and the listener hears the
        // answer.
        new AlertDialog.Builder(EglsBase.gameActivity).setMessage(R.string.egls_agp_exit_message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Order matters: the listener hears true first, then AGPHelper releases, and only
                // then does it exit the game.
                listener.onExitProcess(true);
                AGPHelper.getInstance().release();
                AGPHelper.getInstance().exitGame();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onExitProcess(false);
            }
        }).setCancelable(false).create().show();
    }

    public static void onEnterGame() {
        Map<String, Object> eventValue = new HashMap<>();
        // Without a cached account, the event is still sent, with an empty value map.
        UserInfo account = AGPHelper.getInstance().getCachedAccount();
        if (account != null) {
            eventValue.put("eglsUid", account.getEglsUid());
        }
        AppsFlyerHelper.getInstance().trackEventCustom(EglsBase.gameActivity, "enter_game", eventValue);
    }

    public static void eglsShare(Activity activity, int platform, String title, String desc, String imageUrl, String title2, boolean flag, AGPShareProcessListenter listener) {
        AGPHelper.getInstance().setShareListener(listener);
        // Passes whatever AGPHelper holds after the setter, not the argument directly.
        new ShareHelper().share(activity, platform, title, desc, imageUrl, title2, flag, AGPHelper.getInstance().getShareListener());
    }

    public static IgawHelper getIgawHelper() {
        return AGPHelper.getInstance().getIgawHelper();
    }

    /**
     * Sensor events are started and stopped together with the game's resume and pause.
     */
    public static void onResume() {
        EglsBase.startSensorEvent();
    }

    public static void onPause() {
        EglsBase.stopSensorEvent();
    }

    public static void onDestroy() {
        AGPHelper.getInstance().release();
    }

    public static void onNewIntent(Intent intent) {
        // The Intent is only logged; nothing acts on it.
        DebugLogger.log("AGPManager -> onNewIntent():" + intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only AGSManager gets the result; AGPHelper is not told from here.
        AGSManager.onActivityResult(requestCode, resultCode, data);
    }
}
