/*
 * Links the game, the SDK's own screens and a native passport layer, all through one shared
 * instance. Public request methods hand work to AGPNativeHelper, and results come back as
 * broadcasts that PassportReceiver passes to handleResultFromPlatform. That dispatcher branches on
 * the request and response ordinals, updates the login and cached accounts and the local account
 * database, notifies the game's listeners, and forwards the result to the current SDK activity.
 * init must succeed first, since it restores the stored account and registers the receiver; login
 * then needs a current activity, which the lifecycle hooks set while keeping an ordered stack of
 * SDK activities.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPCheckRulesActivity;
import com.norlavex.platform.account.AGPGuestBindActivity;
import com.norlavex.platform.account.AGPSignInActivity;
import com.norlavex.platform.appsflyer.AppsFlyerHelper;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.igaw.IgawHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPGuestBindProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPRegisterProcessListenter;
import com.norlavex.platform.interfaces.AGPShareProcessListenter;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.platform.payment.AGPPayActivity;
import com.norlavex.platform.userinfo.UserInfo;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSHelper;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.crunchyroll.CrunchyRollHelper;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;
import com.norlavex.support.base.Action;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.interfaces.OnBaseInitProcessListener;
import com.norlavex.support.interfaces.OnSimpleActionCallback;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.ResUtil;
import com.norlavex.support.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

public class AGPHelper {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static AGPHelper instance;
    /**
     * Current SDK activity: the last one passed to the create, start, resume or activity-result
     * hooks. Progress indicators and forwarded results go to it, so most result branches return
     * early when it is null.
     */
    private AGPBaseActivity activity;
    private PassportReceiver passportReceiver = null;
    /**
     * Account being logged in or bound. login() replaces it with its argument, and the result
     * handlers copy the token, uid and account from the native layer onto it before it is stored.
     */
    private UserInfo loginAccount = null;
    /**
     * Account last persisted or restored from the local database. It supplies the token for the
     * re-query after real-name authentication and the name shown in the login banner.
     */
    private UserInfo cachedAccount = null;
    /**
     * Listeners set by the game; every call site checks for null first, so an unset listener is
     * skipped.
     */
    private AGPInitProcessListener initListener = null;
    private AGPLoginProcessListener loginListener = null;
    private AGPRegisterProcessListenter registerListener = null;
    private AGPGuestBindProcessListener guestBindListener = null;
    private AGPClientPayProcessListener clientPayListener = null;
    private AGPShareProcessListenter shareListener = null;
    /**
     * Four callback slots that this class only stores and hands back through their getters.
     */
    private OnSimpleActionCallback firstActionCallback = null;
    private OnSimpleActionCallback secondActionCallback = null;
    private OnSimpleActionCallback thirdActionCallback = null;
    private OnSimpleActionCallback fourthActionCallback = null;
    /**
     * SDK activities in display order with the foreground one on top. The lifecycle hooks move a
     * returning activity to the top and remove an activity when it is destroyed.
     */
    private Stack<AGPBaseActivity> activityStack = new Stack<>();
    private String appId = "";
    /**
     * Passport server host. It stays empty until a successful REQUEST_POLICY result fills it, and
     * while it is empty, login retries and reconnections request the SDK profile first.
     */
    private String passportHost = "";
    private String portalUrl = "";
    private WebView webView;
    /**
     * Passed as the second argument of BannerManager.show after each successful sign-in query.
     */
    private boolean showBanner = false;
    /**
     * Set by every request method. The dispatcher logs the time elapsed since it, so the timing
     * always runs from the most recent request.
     */
    private long requestStartTime = 0;
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Incremented by onActivityStart and decremented by onActivityStop.
     */
    private int activeActivityCount = 0;
    private ConnectivityManager connectivityManager;
    /**
     * Refreshed on each connectivity broadcast. At most one of wifi or mobile is true, and both
     * are false when no active network is reported or its type is neither.
     */
    private boolean networkConnected = false;
    private boolean wifiConnected = false;
    private boolean mobileConnected = false;
    /**
     * Set at init for the KR publishment and read only through isGuestFlag.
     */
    private boolean guestFlag = false;
    private boolean loginFlag = false;
    private boolean released = false;
    /**
     * Set when the policy request fails or errors and cleared when it succeeds. A reconnection
     * while this is set and no host is known requests the SDK profile again.
     */
    private boolean policyFailed = false;
    private boolean loginRetried = false;
    /**
     * Copied from init. When true, init builds a web view and the policy result loads the portal
     * URL into it.
     */
    private boolean portalEnabled = false;

    private AGPHelper() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AGPHelper getInstance() {
        if (instance == null) {
            instance = new AGPHelper();
        }
        return instance;
    }

    private boolean isGuestBindActivity() {
        return activity instanceof AGPGuestBindActivity;
    }

    private boolean isSignInActivity() {
        return activity instanceof AGPSignInActivity;
    }

    /**
     * Decides what follows a failed login or policy step while the sign-in screen is showing. If
     * neither agreement nor policy is required, or a retry has already been made, it reports
     * failure to the login listener with null fields and hides progress. Otherwise it requests the
     * SDK profile when no host is known yet, or retries login once with the same account, but only
     * for the login-type request ordinals listed.
     */
    private void handleLoginRequest(int requestAction, int responseAction) {
        if (activity != null && isSignInActivity()) {
            // && binds tighter than ||, so this reads as (no agreement and no policy required) or
            // already retried.
            if (!PlatformConfig.isAgreementRequired() && !PlatformConfig.isPolicyRequired() || loginRetried) {
                if (loginListener != null) {
                    LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_5));
                    loginListener.onLoginProcess(responseAction, null, null, null, null);
                }
                activity.hideProgress();
            } else {
                // An empty host means the policy result never succeeded, so the profile is fetched
                // instead of retrying the login directly.
                if (FormatUtil.isEmpty(passportHost)) {
                    getInstance().requestSdkProfile();
                } else {
                    // The retry reuses the current activity and the same loginAccount, with
                    // neither an account change nor a bind requested.
                    if (activity != null && loginAccount != null && (requestAction == Action.Request.LOGIN_THIRD_CR.ordinal() || requestAction == Action.Request.LOGIN_THIRD_FACEBOOK.ordinal() || requestAction == Action.Request.LOGIN_THIRD_GOOGLE.ordinal() || requestAction == Action.Request.LOGIN_THIRD_QQ.ordinal() || requestAction == Action.Request.LOGIN_THIRD_WE_CHAT.ordinal() || requestAction == Action.Request.LOGIN.ordinal() || requestAction == Action.Request.LOGIN_QUICK.ordinal() || requestAction == Action.Request.QUERY_ACCOUNT.ordinal())) {
                        login(activity, false, false, loginAccount);
                        // one retry for each login (login() clears the flag): a second failure is reported above
                        loginRetried = true;
                    }
                }
            }
        }
    }

    /**
     * Finishes a successful guest bind. It copies the login type, account, uid and token of the
     * first stored row onto loginAccount and rewrites the stored account. It then caches
     * loginAccount, tells the bind listener the new account type and nickname, and forwards the
     * result to the current activity. Both loginAccount and activity must be non-null when this
     * runs.
     */
    private void onBindResult(int step, int requestAction, int responseAction, String msg) {
        AccountDatabase database = new AccountDatabase(activity);
        Cursor cursor = database.query();
        // With no stored row, the copy and rewrite are skipped, but the account is still cached
        // and the listener is still notified.
        if (cursor != null && cursor.moveToFirst()) {
            String login_type = cursor.getString(cursor.getColumnIndex("login_type"));
            loginAccount.setLoginType(login_type);
            String egls_account = cursor.getString(cursor.getColumnIndex("egls_account"));
            loginAccount.setEncodedEglsAccount(egls_account, false);
            String egls_uid = cursor.getString(cursor.getColumnIndex("egls_uid"));
            loginAccount.setEglsUid(egls_uid);
            String egls_token = cursor.getString(cursor.getColumnIndex("egls_token"));
            loginAccount.setEglsToken(egls_token);
            // The old account string is captured before the table is cleared, because remove needs
            // it afterwards; loginAccount is inserted last.
            database.clear();
            database.remove(egls_account);
            database.update("egls_account", loginAccount.getEglsAccount());
            database.insert(loginAccount);
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        getInstance().setCachedAccount(loginAccount);
        if (guestBindListener != null) {
            guestBindListener.onGuestBindProcess(responseAction, loginAccount.getAccountType(), loginAccount.getNickname());
        }
        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
    }

    /**
     * Dispatches every passport result delivered by PassportReceiver. Steps 0 and 2 take a failure
     * path; any other step is routed by requestAction and then by responseAction. A successful
     * login chains into requestAccountQuery, and a successful query stores the account and
     * notifies the login listener. Binds end in onBindResult, and the policy result sets up the
     * host and the agreement and policy texts. Most branches end by forwarding the same four
     * values to the current activity.
     */
    private void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg) {
        DebugLogger.log("AGPHelper -> handleResultFromPlatform(" + step + "," + requestAction + "," + responseAction + (FormatUtil.isEmpty(msg) ? "" : "," + msg) + ")");
        EventLogger.getInstance().log("AGPHelper -> handleResultFromPlatform(" + step + "," + requestAction + "," + responseAction + (FormatUtil.isEmpty(msg) ? "" : "," + msg) + ")");
        // Elapsed time is measured from requestStartTime. If requests overlap, it counts from the
        // newest one, not from the request this result answers.
        EventLogger.getInstance().log("consuming time -> " + (System.currentTimeMillis() - requestStartTime) + "ms\n");
        // A broadcast without a state extra arrives as step 0. For example, a REQUEST_POLICY
        // result in that case lands here and sets policyFailed rather than being read as a
        // success.
        if (step == 2 || step == 0) {
            if (requestAction == Action.Request.REQUEST_POLICY.ordinal()) {
                policyFailed = true;
                if (activity != null && isSignInActivity()) {
                    handleLoginRequest(requestAction, Action.Response.FAIL.ordinal());
                }
            } else if (requestAction == Action.Request.LOGIN_THIRD_CR.ordinal() || requestAction == Action.Request.LOGIN_THIRD_FACEBOOK.ordinal() || requestAction == Action.Request.LOGIN_THIRD_GOOGLE.ordinal() || requestAction == Action.Request.LOGIN_THIRD_QQ.ordinal() || requestAction == Action.Request.LOGIN_THIRD_WE_CHAT.ordinal() || requestAction == Action.Request.LOGIN.ordinal() || requestAction == Action.Request.LOGIN_QUICK.ordinal() || requestAction == Action.Request.QUERY_ACCOUNT.ordinal() && isSignInActivity()) {
                handleLoginRequest(requestAction, Action.Response.FAIL.ordinal());
            } else {
                // Other failures only show a generic tip. The game activity is used when no SDK
                // activity is current, so it must exist at that point.
                if (activity != null) {
                    LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_5));
                } else {
                    LogUtil.toast(EglsBase.gameActivity, EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_5));
                }
            }
            // The sign-in screen is excluded here because handleLoginRequest already hides its
            // progress or starts its retry.
            if (activity != null && !isSignInActivity()) {
                activity.hideProgress();
                activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
            }
        } else {
            // SDK_ACTIVITY results are consumed here and never forwarded to an activity.
            if (requestAction == Action.Request.SDK_ACTIVITY.ordinal()) {
                if (responseAction == Action.Response.SUCCESS.ordinal()) {
                }
            } else {
                String loginToken;
                // After real-name authentication succeeds, the activity receives the result first.
                // The account is then queried again with the cached account's token, so
                // cachedAccount must be set.
                if (requestAction == Action.Request.REAL_NAME_AUTHENTICATION.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                        loginToken = getInstance().getCachedAccount().getEglsToken();
                        requestAccountQuery(loginToken);
                    } else {
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.QUERY_ACCOUNT.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_8));
                        String eglsAccount;
                        String eglsUid;
                        String mobile;
                        String mail;
                        if (isSignInActivity()) {
                            // Token, uid, account, mobile and mail all come from the native
                            // layer's last query and overwrite whatever the login request had put
                            // on loginAccount.
                            loginToken = AGPNativeHelper.getLoginToken();
                            loginAccount.setEglsToken(loginToken);
                            eglsUid = AGPNativeHelper.getLoginPassportAccountId();
                            loginAccount.setEglsUid(eglsUid);
                            eglsAccount = AGPNativeHelper.getLoginPassportAccount();
                            loginAccount.setEncodedEglsAccount(eglsAccount, true);
                            mobile = AGPNativeHelper.getAccountMobile();
                            loginAccount.setEncodedMobile(mobile, true);
                            mail = AGPNativeHelper.getAccountMail();
                            loginAccount.setEncodedMail(mail, true);
                            // init reads this table's first row back into cachedAccount on a later
                            // launch, so the account is written before the listener is told.
                            AccountDatabase database = new AccountDatabase(activity);
                            database.clear();
                            database.remove(loginAccount.getEglsAccount());
                            database.insert(loginAccount);
                            database.close();
                            setCachedAccount(loginAccount);
                            activity.hideProgress();
                            /* egls appsFlyer */
                            getInstance().getAppsFlyerHelper().setCustomerUserId(loginAccount.getEglsUid());
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("resultCode", responseAction);
                            eventValue.put("eglsToken", loginAccount.getEglsToken());
                            eventValue.put("eglsUid", loginAccount.getEglsUid());
                            eventValue.put("eglsAccount", loginAccount.getEglsAccount());
                            eventValue.put("msg", msg);
                            getInstance().getAppsFlyerHelper().trackEventCustom(activity, "login", eventValue);
                            /* egls igaw */
                            getIgawHelper().eventIgawSocialLogin();
                            // Banner text is the nickname if there is one, otherwise the decoded
                            // user account. An email or phone number is masked before the tip
                            // prefix is added; for example, an empty nickname with an email user
                            // account shows the masked email after the prefix.
                            String play_dialog_msg;
                            if (FormatUtil.isEmpty(getCachedAccount().getNickname())) {
                                play_dialog_msg = AppUtil.deCode(getCachedAccount().getUserAccount());
                            } else {
                                play_dialog_msg = getCachedAccount().getNickname();
                            }
                            if (FormatUtil.isEmail(play_dialog_msg)) {
                                play_dialog_msg = FormatUtil.hideEmail(play_dialog_msg);
                            } else if (FormatUtil.isPhoneNumber(play_dialog_msg)) {
                                play_dialog_msg = FormatUtil.hidePhoneNumber(play_dialog_msg);
                            }
                            play_dialog_msg = EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_72) + play_dialog_msg;
                            /* banner */
                            boolean enableShowBanner = true;
                            if (PlatformConfig.isPolicyRequired()) {
                                enableShowBanner = Boolean.parseBoolean(FileUtil.getSPString(EglsBase.gameActivity, "isEnableShowBanner", "false"));
                            }
                            if (enableShowBanner) {
                                BannerManager.getInstance().show(play_dialog_msg, showBanner);
                            }
                            if (PlatformConfig.isPolicyRequired()) {
                                FileUtil.setSPString(EglsBase.gameActivity, "isEnableShowBanner", "true");
                            }
                            if (loginListener != null) {
                                loginListener.onLoginProcess(responseAction, loginAccount.getEglsToken(), loginAccount.getEglsUid(), loginAccount.getAccountType(), loginAccount.getNickname());
                            }
                        }
                    } else {
                        activity.hideProgress();
                        if (isSignInActivity()) {
                            if (loginListener != null) {
                                loginListener.onLoginProcess(responseAction, null, null, null, null);
                            }
                        }
                        LogUtil.toast(activity, msg);
                    }
                    // Reached on success and failure alike, so the activity sees every query
                    // result.
                    activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                } else if (requestAction == Action.Request.BIND_THIRD_CR.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        onBindResult(step, requestAction, responseAction, msg);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else if (responseAction == Action.Response.ACCOUNT_REPEAT.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_77));
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    }
                } else if (requestAction == Action.Request.BIND_THIRD_FACEBOOK.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        onBindResult(step, requestAction, responseAction, msg);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else if (responseAction == Action.Response.ACCOUNT_REPEAT.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_32));
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    }
                } else if (requestAction == Action.Request.BIND_THIRD_GOOGLE.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        onBindResult(step, requestAction, responseAction, msg);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else if (responseAction == Action.Response.ACCOUNT_REPEAT.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_31));
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    }
                } else if (requestAction == Action.Request.BIND_THIRD_QQ.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        onBindResult(step, requestAction, responseAction, msg);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else if (responseAction == Action.Response.ACCOUNT_REPEAT.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_66));
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    }
                } else if (requestAction == Action.Request.BIND_THIRD_WE_CHAT.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        // WeChat binds fetch the user profile first. The access token and open id
                        // are read from the native layer's JSON extra; if parsing fails, both stay
                        // empty and the profile request is still made.
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_29));
                        String token = "", openId = "";
                        try {
                            String contents = AGPNativeHelper.getAccountExt();
                            JSONObject data = new JSONObject(contents);
                            token = data.optString("accessToken", "");
                            openId = data.optString("openId", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AGSManager.getWeChatHelper().requestUserInfo(token, openId, new WeChatHelper.RequestUserInfoCallback() {
                            @Override
                            public void onResponse(String userInfo, int errCode, String errMsg) {
                                PlatformConfig.setPendingFlag(false);
                                loginAccount.setNickname(userInfo);
                                onBindResult(step, requestAction, responseAction, msg);
                            }
                        });
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else if (responseAction == Action.Response.ACCOUNT_REPEAT.ordinal()) {
                        activity.hideProgress();
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_60));
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (guestBindListener != null) {
                            guestBindListener.onGuestBindProcess(responseAction, null, null);
                        }
                    }
                } else if (requestAction == Action.Request.LOGIN_THIRD_CR.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String result = AGPNativeHelper.getIsNew();
                        // The registration event fires only when the new-account result parses to
                        // 0. A non-empty, non-numeric result would make parseInt throw.
                        if (!FormatUtil.isEmpty(result) && Integer.parseInt(result) == 0) {
                            AGSHelper.getInstance().getFacebookLogger().logCompletedRegistrationEvent("crunchyroll");
                        }
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        // The tip joins three resources: the opening tip, the channel's display
                        // name and the closing tip.
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_cr);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN_THIRD_FACEBOOK.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String result = AGPNativeHelper.getIsNew();
                        if (!FormatUtil.isEmpty(result) && Integer.parseInt(result) == 0) {
                            AGSHelper.getInstance().getFacebookLogger().logCompletedRegistrationEvent("facebook");
                        }
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_facebook);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN_THIRD_GOOGLE.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String result = AGPNativeHelper.getIsNew();
                        if (!FormatUtil.isEmpty(result) && Integer.parseInt(result) == 0) {
                            AGSHelper.getInstance().getFacebookLogger().logCompletedRegistrationEvent("google");
                        }
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_google);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN_THIRD_QQ.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    // QQ logins skip the registration event that the other channels log.
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_qq);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN_THIRD_WE_CHAT.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String token = "", openId = "";
                        try {
                            String contents = AGPNativeHelper.getAccountExt();
                            JSONObject data = new JSONObject(contents);
                            token = data.optString("accessToken", "");
                            openId = data.optString("openId", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AGSManager.getWeChatHelper().requestUserInfo(token, openId, new WeChatHelper.RequestUserInfoCallback() {
                            @Override
                            public void onResponse(String userInfo, int errCode, String errMsg) {
                                // The profile is fetched before the query. The account type is set
                                // to "4", the WeChat branch of login(), so the stored account
                                // reopens through WeChat.
                                loginAccount.setNickname(userInfo);
                                loginAccount.setAccountType("4");
                                requestAccountQuery(AGPNativeHelper.getLoginToken());
                            }
                        });
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_wechat);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String result = AGPNativeHelper.getIsNew();
                        if (!FormatUtil.isEmpty(result) && Integer.parseInt(result) == 0) {
                            AGSHelper.getInstance().getFacebookLogger().logCompletedRegistrationEvent("egls");
                        }
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.AUTHENTICATION_FAIL.ordinal()) {
                        activity.hideProgress();
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_egls);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.LOGIN_QUICK.ordinal()) {
                    if (activity == null) {
                        return;
                    }
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        PlatformConfig.setPendingFlag(false);
                        String result = AGPNativeHelper.getIsNew();
                        if (!FormatUtil.isEmpty(result) && Integer.parseInt(result) == 0) {
                            AGSHelper.getInstance().getFacebookLogger().logCompletedRegistrationEvent("guest");
                        }
                        loginToken = AGPNativeHelper.getLoginToken();
                        requestAccountQuery(loginToken);
                    } else if (responseAction == Action.Response.LOGIN_FAIL.ordinal()) {
                        activity.hideProgress();
                        AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
                        PlatformConfig.setPendingFlag(true);
                        String play_dialog_msg = activity.getString(R.string.egls_agp_sys_tip_3) + activity.getString(R.string.egls_agp_text_guest);
                        play_dialog_msg += activity.getString(R.string.egls_agp_sys_tip_4);
                        LogUtil.toast(activity, play_dialog_msg);
                        if (loginListener != null) {
                            loginListener.onTokenFailure();
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    } else {
                        activity.hideProgress();
                        LogUtil.toast(activity, msg);
                        if (loginListener != null) {
                            loginListener.onLoginProcess(responseAction, null, null, null, null);
                        }
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                } else if (requestAction == Action.Request.REQUEST_POLICY.ordinal()) {
                    if (responseAction == Action.Response.SUCCESS.ordinal()) {
                        policyFailed = false;
                        AGPDebugUtil.printInfo(EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_39));
                        passportHost = AGPNativeHelper.getPassportHost();
                        FileUtil.setSPString(EglsBase.gameActivity, "egls_passport_host", passportHost);
                        PlatformConfig.clientVersionStatus = AGPNativeHelper.getClientVersionStatus();
                        PlatformConfig.agreementUri = AGPNativeHelper.getAgreementURI();
                        // An empty URI leaves the previous source value. Otherwise source 1 is
                        // chosen only when the URI contains the second marker but not the first,
                        // and 0 in every other case.
                        if (!TextUtils.isEmpty(PlatformConfig.agreementUri)) {
                            if ((PlatformConfig.agreementUri.contains("egls"))) {
                                PlatformConfig.agreementSource = 0;// egls
                            } else if ((PlatformConfig.agreementUri.contains("elive"))) {
                                PlatformConfig.agreementSource = 1;// elive
                            } else {
                                PlatformConfig.agreementSource = 0;// egls
                            }
                        }
                        // Each text loads asynchronously from the host plus its URI. When it
                        // arrives it is stored and a broadcast is sent, which PassportReceiver
                        // turns into a refresh of the rules screen if that screen is current.
                        StringUtil.uriToString("http://" + passportHost + PlatformConfig.agreementUri, new StringUtil.OnLoadStringCallback() {
                            @Override
                            public void onLoaded(String content) {
                                PlatformConfig.agreementText = PlatformConfig.agreementContent = content;
                                Intent intent = new Intent("com.norlavex.support.RECEIVER_LOADED_AGREEMENT");
                                EglsBase.gameActivity.sendBroadcast(intent);
                            }
                        });
                        PlatformConfig.policyUri = AGPNativeHelper.getPolicyURI();
                        StringUtil.uriToString("http://" + passportHost + PlatformConfig.policyUri, new StringUtil.OnLoadStringCallback() {
                            @Override
                            public void onLoaded(String content) {
                                PlatformConfig.operationPolicyText = PlatformConfig.policyContent = content;
                                Intent intent = new Intent("com.norlavex.support.RECEIVER_LOADED_POLICY");
                                EglsBase.gameActivity.sendBroadcast(intent);
                            }
                        });
                        requestSdkActivity("");
                        // A sign-in login that was waiting for the profile is restarted here.
                        // Because it goes through login(), the one-retry flag is reset as well.
                        if (PlatformConfig.isAgreementRequired() || PlatformConfig.isPolicyRequired()) {
                            if (activity != null && isSignInActivity() && loginAccount != null) {
                                login(activity, false, false, loginAccount);
                            }
                        }
                        // The portal loads only when it is enabled and a URL was returned.
                        // loadPortal needs the web view, which init builds only when portalEnabled
                        // was true.
                        if (getInstance().isPortalEnabled()) {
                            portalUrl = AGPNativeHelper.getPortalURL();
                            if (!FormatUtil.isEmpty(portalUrl)) {
                                getInstance().loadPortal();
                            }
                        }
                    } else {
                        policyFailed = true;
                        String message = AGPNativeHelper.getPassportMessage();
                        Toast.makeText(EglsBase.gameActivity, message, Toast.LENGTH_SHORT).show();
                        AGPDebugUtil.printInfo(EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_40));
                        if (activity != null && isSignInActivity()) {
                            // The sign-in screen remembers which login request it made, and that
                            // ordinal decides whether handleLoginRequest may retry.
                            int loginRequestAction = ((AGPSignInActivity) activity).getLoginRequestAction();
                            handleLoginRequest(loginRequestAction, Action.Response.FAIL.ordinal());
                        }
                    }
                } else {
                    // Any request not named above is forwarded unchanged to the current activity,
                    // if there is one.
                    if (activity != null) {
                        activity.handleResultFromPlatform(step, requestAction, responseAction, msg);
                    }
                }
            }
        }
    }

    /**
     * Starts a purchase on the configured pay channel. The activity must be an AGPPayActivity.
     * productId and price are always required, and appName is required only when
     * Settings.isIncludeAGM is false; a missing value shows the warning toast instead. Otherwise
     * progress is shown and the product goes to the native pay call that matches the channel and,
     * on some channels, payType.
     */
    public void pay(Activity activity, String productId, String productName, String price, String appName, String payType) {
        if (activity != null) {
            // && binds tighter than ||: (no AGM and no app name) or no product or no price.
            if (!Settings.isIncludeAGM && FormatUtil.isEmpty(appName) || FormatUtil.isEmpty(productId) || FormatUtil.isEmpty(price)) {
                ((AGPPayActivity) activity).showWarningToast();
            } else {
                ((AGPPayActivity) activity).showProgress();
                // payType is compared with equals, so it must be non-null on the two channels that
                // read it. A value matching neither branch calls no pay method.
                if (EglsBase.isEglsPay()) {
                    if (payType.equals("TYPE_FLAG_ALI")) {
                        AGPNativeHelper.aliPay(productId, price, appName);
                    } else if (payType.equals("TYPE_FLAG_WECHAT")) {
                        AGPNativeHelper.wxPay(productId, price, appName);
                    }
                } else if (EglsBase.isGooglePay()) {
                    if (payType.equals("TYPE_FLAG_MYCARD_WEB")) {
                        AGPNativeHelper.myCardPay(productId, price, appName, productName, "2", "false");
                    } else {
                        // price must parse as a double here. The checkout event uses the current
                        // time in milliseconds as its content id and the publishment's currency
                        // code.
                        AGSManager.getFacebookLogger().logInitiatedCheckoutEvent("" + System.currentTimeMillis(), "product", 1, true, getCurrencyCode(), Double.parseDouble(price));
                        AGPNativeHelper.googlePay(productId, price, appName);
                    }
                } else if (EglsBase.isMycardPay()) {
                    // The remaining channels ignore payType. Gash always sends TWD together with
                    // the extra from PayConfig.
                    AGPNativeHelper.myCardPay(productId, price, appName, productName, "1", "false");
                } else if (EglsBase.isOneStorePay()) {
                    AGPNativeHelper.oneStorePay(productId, price, appName);
                } else if (EglsBase.isGashPay()) {
                    AGPNativeHelper.gashPay(productId, price, appName, "TWD", PayConfig.getGashExtra());
                }
            }
        }
    }

    /**
     * Validates and submits a prepaid card payment. Checks run in order: app name, then card
     * number and password, then item, then order id. The first failure shows a toast or the
     * warning and stops.
     */
    public void payByCard(Activity activity, int i, String cardNum, String cardPwd, String appName, String item, String orderId) {
        if (activity != null) {
            if (!Settings.isIncludeAGM && FormatUtil.isEmpty(appName)) {
                ((AGPPayActivity) activity).showWarningToast();
            } else if (!FormatUtil.isEmpty(cardNum) && !FormatUtil.isEmpty(cardPwd)) {
                if (FormatUtil.isEmpty(item)) {
                    LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_46));
                } else {
                    if (FormatUtil.isEmpty(orderId)) {
                        LogUtil.toast(activity, activity.getString(R.string.egls_agp_sys_tip_47));
                    } else {
                        String paycard_type = "";
                        // For example, an i equal to TELECOM_PAY's ordinal sends type "t". An
                        // ordinal matching none of the four card steps is still submitted, with an
                        // empty type.
                        if (i == Action.Step.MOBILE_PAY.ordinal()) {
                            paycard_type = "m";
                        } else if (i == Action.Step.UNICOM_PAY.ordinal()) {
                            paycard_type = "u";
                        } else if (i == Action.Step.TELECOM_PAY.ordinal()) {
                            paycard_type = "t";
                        } else if (i == Action.Step.J_CARD_PAY.ordinal()) {
                            paycard_type = "j";
                        }
                        AGPNativeHelper.cardPay(cardNum, cardPwd, appName, paycard_type, item, orderId);
                    }
                }
            } else {
                ((AGPPayActivity) activity).showWarningToast();
            }
        }
    }

    /**
     * Initialises the SDK, and does nothing unless both activity and listener are non-null. The
     * app id and portal flag are stored, then EglsBase.init runs with the init mode from the app's
     * metadata (default 3) and reports back asynchronously. On success the dependent helpers are
     * set up in turn, the stored account is restored into cachedAccount, the passport receiver is
     * registered and the listener is told SUCCESS. When a required permission is missing, the game
     * is finished instead.
     */
    public void init(Activity activity, String appId, boolean portalEnabled, AGPInitProcessListener listener) {
        if (activity != null && listener != null) {
            this.appId = appId;
            setPortalEnabled(portalEnabled);
            setInitListener(listener);
            EglsBase.init(activity, AppUtil.getAppMeta(activity).getInt("EGLS_AGP_INIT_MODE", 3), new OnBaseInitProcessListener() {
                @Override
                public void onBaseInitProgess(int action) {
                    switch (action) {
                        case EglsBase.ACTION_INIT_SUCCESS: {
                            AGSManager.initSDK(EglsBase.gameActivity);
                            // The field is named explicitly because the parameter appId shadows
                            // it.
                            PlatformConfig.setAppId(AGPHelper.this.appId);
                            EventLogger.getInstance().init(EglsBase.gameActivity);
                            getAppsFlyerHelper().checkState(EglsBase.gameActivity);
                            getIgawHelper().checkState(EglsBase.gameActivity);
                            SdkInitializer.getInstance().start();
                            BannerManager.getInstance().init();
                            // Only the first stored row is read, each column feeding the matching
                            // setter. extra_3 holds the nickname and extra_4 the channel user
                            // name.
                            AccountDatabase database = new AccountDatabase(EglsBase.gameActivity);
                            if (database.hasAccount()) {
                                cachedAccount = new UserInfo();
                                Cursor cursor = database.query();
                                if (cursor.moveToFirst()) {
                                    String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                                    cachedAccount.setAccountType(accountType);
                                    String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
                                    cachedAccount.setLoginType(loginType);
                                    String userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
                                    cachedAccount.setEncodedUserAccount(userAccount, false);
                                    String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
                                    cachedAccount.setEncodedEglsAccount(eglsAccount, false);
                                    String userPassword = cursor.getString(cursor.getColumnIndex("user_password"));
                                    cachedAccount.setEncodedUserPassword(userPassword, false);
                                    String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
                                    cachedAccount.setEglsUid(eglsUid);
                                    String channelUid = cursor.getString(cursor.getColumnIndex("channel_uid"));
                                    cachedAccount.setChannelUid(channelUid);
                                    String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
                                    cachedAccount.setEglsToken(eglsToken);
                                    String channelToken = cursor.getString(cursor.getColumnIndex("channel_token"));
                                    cachedAccount.setChannelToken(channelToken);
                                    String nickname = cursor.getString(cursor.getColumnIndex("extra_3"));
                                    cachedAccount.setNickname(nickname);
                                    String channelUserName = cursor.getString(cursor.getColumnIndex("extra_4"));
                                    cachedAccount.setChannelUserName(channelUserName);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            database.close();
                            if (EglsBase.isKRPublishment()) {
                                setGuestFlag(true);
                            }
                            // The receiver must be registered before any request, since passport
                            // results, text loads and connectivity changes reach this class only
                            // through it.
                            passportReceiver = new PassportReceiver();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.norlavex.support.RECEIVER");
                            filter.addAction("com.norlavex.support.RECEIVER_LOADED_AGREEMENT");
                            filter.addAction("com.norlavex.support.RECEIVER_LOADED_POLICY");
                            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            EglsBase.gameActivity.registerReceiver(passportReceiver, filter);
                            DebugLogger.log("AGPHelper -> continueInit():eglsAppId = " + Settings.eglsAppId);
                            DebugLogger.log("AGPHelper -> continueInit():eglsPublishmentArea = " + Settings.eglsPublishmentArea);
                            DebugLogger.log("AGPHelper -> continueInit():eglsPlatformServer = " + Settings.eglsPlatformServer);
                            DebugLogger.log("AGPHelper -> continueInit():eglsPayChannel = " + Settings.eglsPayChannel);
                            DebugLogger.log("AGPHelper -> continueInit():devicePhysicalWidth = " + Settings.devicePhysicalWidth);
                            DebugLogger.log("AGPHelper -> continueInit():devicePhysicalHeight = " + Settings.devicePhysicalHeight);
                            // Uses the parameter captured at call time, the same value stored by
                            // setPortalEnabled.
                            if (portalEnabled) {
                                initWebView();
                            }
                            if (initListener != null) {
                                initListener.onInitProcess(Action.Step.SUCCESS.ordinal(), "");
                            }
                            break;
                        }
                        case EglsBase.ACTION_INIT_WITHOUT_NECESSARY_PERMISSION: {
                            exitGame();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts a login or guest bind for userInfo, which becomes loginAccount; its account type
     * string must be numeric. Types 0 and 1 go straight to the native guest or account login.
     * Types 2 to 5 first run a third-party sign-in whose success sends a bind or auth request for
     * that channel; type 6 does the same but may reuse stored credentials. Results arrive later
     * through handleResultFromPlatform, and this.activity must be set because its progress is
     * shown at once.
     */
    public void login(final Activity activity, final boolean isChangeAccount, final boolean isGuestBind, final UserInfo userInfo) {
        loginAccount = userInfo;
        // Each fresh login gets one retry in handleLoginRequest, and clearing the flag here is
        // what allows it again.
        loginRetried = false;
        // With the progress theme metadata set to 1, on a sign-in screen that needs an agreement
        // or policy, the overlay is a translucent tint when darkProgress is set and fully
        // transparent otherwise.
        if (isSignInActivity() && (PlatformConfig.isAgreementRequired() || PlatformConfig.isPolicyRequired())) {
            if (AppUtil.getAppMeta(EglsBase.gameActivity).getInt("EGLS_AGP_PROGRESS_THEME", 0) == 1) {
                if (PlatformConfig.darkProgress) {
                    this.activity.setProgressRootBgColor(Color.parseColor("#66000000"));
                } else {
                    this.activity.setProgressRootBgColor(Color.TRANSPARENT);
                }
            }
        }

        // Progress is shown on the tracked activity, while strings and toasts use the activity
        // parameter; the two need not be the same.
        this.activity.showProgress();
        int accountType = Integer.parseInt(loginAccount.getAccountType());
        // Guest logins identify the device by PayConfig's device id and show the guest label as
        // the nickname.
        if (accountType == 0) {
            loginAccount.setNickname(activity.getString(R.string.egls_agp_text_guest));
            requestGuestLogin(PayConfig.getDeviceId());
        } else if (accountType == 1) {
            // Without a stored password, the user is sent back to the sign-in page with the
            // password marked as changed, and no request is made.
            if (loginAccount.getUserPassword() == null || loginAccount.getUserPassword().length() == 0) {
                this.activity.hideProgress();
                Toast.makeText(activity, activity.getString(R.string.egls_agp_sys_tip_9), Toast.LENGTH_SHORT).show();
                if (isSignInActivity()) {
                    ((AGPSignInActivity) this.activity).setPasswordChanged(true);
                    ((AGPSignInActivity) this.activity).setAction(Action.Page.SIGN_IN_EGLS.ordinal());
                }
                return;
            } else {
                if (isSignInActivity()) {
                    ((AGPSignInActivity) this.activity).setPasswordChanged(false);
                }
                loginAccount.setNickname(AppUtil.deCode(loginAccount.getUserAccount()));
                requestAccountLogin(AppUtil.deCode(loginAccount.getUserAccount()), AppUtil.deCode(loginAccount.getUserPassword()));
            }
        } else if (accountType == 2) {
            // Cancel and error from any third-party sign-in only hide progress. The login listener
            // is not called, so the game receives no result.
            AGSManager.getGoogleSignInHelper().requestLogin(activity, isChangeAccount, new GoogleSignInHelper.GoogleSignInCallback() {
                @Override
                public void onCancel() {
                    DebugLogger.log("GoogleSignInCallback -> onCancel()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onError() {
                    DebugLogger.log("GoogleSignInCallback -> onError()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onSuccess(String idToken, String uid, String nickname) {
                    DebugLogger.log("GoogleSignInCallback -> onSuccess():uid = " + uid);
                    DebugLogger.log("GoogleSignInCallback -> onSuccess():data = ******");
                    loginAccount.setChannelToken(idToken);
                    loginAccount.setChannelUid(uid);
                    loginAccount.setNickname(nickname);
                    loginAccount.setEncodedUserAccount("", false);
                    // Channel ids go to the native layer as decimal strings of the request
                    // ordinal. Note that the bind call takes token then uid, while the auth call
                    // takes uid then token.
                    if (isGuestBind) {
                        requestChannelBind(Action.Request.BIND_THIRD_GOOGLE.ordinal() + "", idToken, uid);
                    } else {
                        requestChannelAuth(Action.Request.LOGIN_THIRD_GOOGLE.ordinal() + "", uid, idToken, "");
                    }
                }
            });
        } else if (accountType == 3) {
            AGSManager.getFacebookHelper().requestLogin(activity, isChangeAccount, new FacebookHelper.FacebookSignInCallback() {
                @Override
                public void onCancel() {
                    DebugLogger.log("FacebookSignInCallback -> onCancel()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onError() {
                    DebugLogger.log("FacebookSignInCallback -> onError()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onSuccess(String token, String uid, String nickname) {
                    DebugLogger.log("FacebookSignInCallback -> onSuccess():uid = " + uid);
                    DebugLogger.log("FacebookSignInCallback -> onSuccess():token = ******");
                    loginAccount.setChannelToken(token);
                    loginAccount.setChannelUid(uid);
                    loginAccount.setNickname(nickname);
                    loginAccount.setEncodedUserAccount("", false);
                    if (isGuestBind) {
                        requestChannelBind(Action.Request.BIND_THIRD_FACEBOOK.ordinal() + "", token, uid);
                    } else {
                        requestChannelAuth(Action.Request.LOGIN_THIRD_FACEBOOK.ordinal() + "", uid, token, "");
                    }
                }
            });
        } else if (accountType == 4) {
            AGSManager.getWeChatHelper().requestLogin(activity, new WeChatHelper.WeChatSignInCallback() {
                @Override
                public void onCancel() {
                    DebugLogger.log("WeChatSignInCallback -> onCancel()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    DebugLogger.log("WeChatSignInCallback -> onError():errCode = " + errCode);
                    DebugLogger.log("WeChatSignInCallback -> onError():message = " + errMsg);
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onSuccess(String token) {
                    DebugLogger.log("WeChatSignInCallback -> onSuccess():data = ******");
                    loginAccount.setChannelToken(token);
                    // WeChat sign-in yields only a token, so the uid is sent empty. The WeChat
                    // result branch fills in the nickname later from the profile request.
                    loginAccount.setChannelUid("");
                    loginAccount.setEncodedUserAccount("", false);
                    if (isGuestBind) {
                        requestChannelBind(Action.Request.BIND_THIRD_WE_CHAT.ordinal() + "", token, "");
                    } else {
                        requestChannelAuth(Action.Request.LOGIN_THIRD_WE_CHAT.ordinal() + "", "", token, "");
                    }
                }
            });
        } else if (accountType == 5) {
            AGSManager.getTencentHelper().requestLogin(activity, isChangeAccount, new TencentHelper.TencentSignInCallback() {
                @Override
                public void onCancel() {
                    DebugLogger.log("TencentSignInCallback -> onCancel()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onError() {
                    DebugLogger.log("TencentSignInCallback -> onError()");
                    AGPHelper.this.activity.hideProgress();
                }

                @Override
                public void onSuccess(String openId, String accessToken, String nickname) {
                    DebugLogger.log("TencentSignInCallback -> onSuccess():openId = " + openId);
                    DebugLogger.log("TencentSignInCallback -> onSuccess():token = ******");
                    loginAccount.setChannelToken(accessToken);
                    loginAccount.setChannelUid(openId);
                    loginAccount.setNickname(nickname);
                    loginAccount.setEncodedUserAccount("", false);
                    if (isGuestBind) {
                        requestChannelBind(Action.Request.BIND_THIRD_QQ.ordinal() + "", accessToken, openId);
                    } else {
                        requestChannelAuth(Action.Request.LOGIN_THIRD_QQ.ordinal() + "", openId, accessToken, "");
                    }
                }
            });
        } else if (accountType == 6) {
            // Stored credentials are reused without showing the sign-in UI only when this is
            // neither an account change nor a bind, and uid, token and user name are all
            // non-empty.
            if (isChangeAccount || isGuestBind || FormatUtil.isEmpty(loginAccount.getChannelUid()) || FormatUtil.isEmpty(loginAccount.getChannelToken()) || FormatUtil.isEmpty(loginAccount.getChannelUserName())) {
                AGSManager.getCRHelper().requestLogin(activity, isChangeAccount, AGPNativeHelper.getPassportHost(), new CrunchyRollHelper.CRSignInCallback() {
                    @Override
                    public void onCancel() {
                        DebugLogger.log("CRSignInCallback -> onCancel()");
                        AGPHelper.this.activity.hideProgress();
                    }

                    @Override
                    public void onError() {
                        DebugLogger.log("CRSignInCallback -> onError()");
                        AGPHelper.this.activity.hideProgress();
                    }

                    @Override
                    public void onSuccess(String token, String userId, String userName) {
                        DebugLogger.log("CRSignInCallback -> onSuccess()");
                        loginAccount.setChannelToken(token);
                        loginAccount.setChannelUid(userId);
                        // Crunchyroll accounts always get this fixed display nickname.
                        loginAccount.setNickname("Crunchyroll Player");
                        loginAccount.setEncodedUserAccount("", false);
                        loginAccount.setChannelUserName(userName);
                        if (isGuestBind) {
                            requestChannelBind(Action.Request.BIND_THIRD_CR.ordinal() + "", token, userId);
                        } else {
                            requestChannelAuth(Action.Request.LOGIN_THIRD_CR.ordinal() + "", userId, token, userName);
                        }
                    }
                });
            } else {
                // Reusing the stored uid, token and user name sends the auth request straight
                // away, with no sign-in screen.
                String userId = loginAccount.getChannelUid();
                String token = loginAccount.getChannelToken();
                String userName = loginAccount.getChannelUserName();
                requestChannelAuth(Action.Request.LOGIN_THIRD_CR.ordinal() + "", userId, token, userName);
            }
        }
    }

    /**
     * Copies the game's role data from the bundle onto cachedAccount. Server id, role id, level
     * and VIP level are also pushed to the native layer as strings. It does nothing before an
     * account is cached; missing keys fall back to "" for strings, 1 for the role level and 0 for
     * balance and VIP level.
     */
    public void syncRoleInfo(Bundle bundle) {
        if (cachedAccount != null) {
            cachedAccount.setServerId(bundle.getString("serverId", ""));
            AGPNativeHelper.setSubgame(cachedAccount.getServerId());
            cachedAccount.setServerName(bundle.getString("serverName", ""));
            cachedAccount.setRoleId(bundle.getString("roleId", ""));
            AGPNativeHelper.setRoleId(cachedAccount.getRoleId());
            cachedAccount.setRoleName(bundle.getString("roleName", ""));
            cachedAccount.setRoleLevel(bundle.getInt("roleLevel", 1));
            AGPNativeHelper.setLevel(cachedAccount.getRoleLevel() + "");
            cachedAccount.setRoleBalance(bundle.getInt("roleBalance", 0));
            cachedAccount.setVipLevel(bundle.getInt("vipLevel", 0));
            AGPNativeHelper.setVipLevel(cachedAccount.getVipLevel() + "");
        }
    }

    /**
     * Also saves the account string to shared preferences, but only for a non-null account whose
     * isEglsAccount is true. Passing null is still accepted and clears the cache.
     */
    public void setCachedAccount(UserInfo cachedAccount) {
        if (cachedAccount != null && cachedAccount.isEglsAccount()) {
            FileUtil.setSPString(EglsBase.gameActivity, "egls_agp_account", cachedAccount.getEglsAccount());
        }
        this.cachedAccount = cachedAccount;
    }

    /**
     * Makes a newly created SDK activity current and pushes it on the stack. Its setup then runs
     * in the order initData, initViews, changeUI(null), so the views exist before the first UI
     * change.
     */
    public void onActivityCreate(AGPBaseActivity activity) {
        if (activity != null) {
            this.activity = activity;
            activityStack.push(activity);
            DebugLogger.log("AGPHelper -> onCreate():" + activityStack.peek().getClass().getSimpleName());
            activity.initData();
            activity.initViews();
            activity.changeUI(null);
        }
    }

    /**
     * Passes activity results to AGSManager only from the sign-in and guest-bind screens, where
     * login() starts the third-party sign-in flows.
     */
    public void onActivityResult(AGPBaseActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        // this.activity is replaced first, so the screen check applies to the activity delivering
        // the result.
        if (isSignInActivity() || isGuestBindActivity()) {
            DebugLogger.log("AGPHelper -> onActivityResult():" + activityStack.peek().getClass().getSimpleName());
            AGSManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(AGPBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setClientPayListener(AGPClientPayProcessListener clientPayListener) {
        this.clientPayListener = clientPayListener;
    }

    public void setGuestBindListener(AGPGuestBindProcessListener guestBindListener) {
        this.guestBindListener = guestBindListener;
    }

    public void setInitListener(AGPInitProcessListener initListener) {
        this.initListener = initListener;
    }

    public void setLoginListener(AGPLoginProcessListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setRegisterListener(AGPRegisterProcessListenter registerListener) {
        this.registerListener = registerListener;
    }

    public void setShareListener(AGPShareProcessListenter shareListener) {
        this.shareListener = shareListener;
    }

    public void setFirstActionCallback(OnSimpleActionCallback firstActionCallback) {
        this.firstActionCallback = firstActionCallback;
    }

    public void setPermissionContent(String permissionContent) {
        Settings.permissionContent = permissionContent;
    }

    /**
     * Like every request method below, it stamps requestStartTime before calling the native layer
     * so the dispatcher can log how long the answer took; the reply arrives later as a broadcast.
     */
    public void requestMobileRebind(String account, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMobileRebind(account, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMobileRebind(" + account + "," + captcha + ")");
    }

    /**
     * The password is masked in the event log, while account and captcha are logged as given.
     */
    public void requestMobileRegister(String account, String password, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMobileRegister(account, password, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMobileRegister(" + account + "," + "******" + "," + captcha + ")");
    }

    public void requestMobileBind(String account, String password, String bindMode, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMobileBind(account, password, bindMode, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMobileBind(" + account + "," + "******" + "," + bindMode + "," + captcha + ")");
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * Finishes the game activity if there is one; init calls it when a required permission is
     * missing.
     */
    public void exitGame() {
        DebugLogger.log("AGPHelper -> exitGame()");
        if (EglsBase.gameActivity != null) {
            EglsBase.gameActivity.finish();
        }
    }

    /**
     * Makes the started activity current, moves it to the top of the stack and counts it as
     * active.
     */
    public void onActivityStart(AGPBaseActivity activity) {
        if (activity != null) {
            this.activity = activity;
            // An activity already tracked but not on top is removed from its slot and pushed
            // again, so the stack holds it only once.
            if (activityStack.contains(activity)) {
                if (!activity.equals(activityStack.peek())) {
                    // Stack.search counts from 1 at the top, so size minus search is the 0-based
                    // index from the bottom. For example, with A, B, C and C on top, search(A) is
                    // 3 and the index is 3 - 3 = 0, which is A's slot.
                    int index = activityStack.size() - activityStack.search(activity);
                    activityStack.remove(index);
                    activityStack.push(activity);
                }
            } else {
                activityStack.push(activity);
            }
            DebugLogger.log("AGPHelper -> onStart():" + activityStack.peek().getClass().getSimpleName());
            activeActivityCount++;
        }
    }

    public void setSecondActionCallback(OnSimpleActionCallback secondActionCallback) {
        this.secondActionCallback = secondActionCallback;
    }

    public void setResBasePackage(String resBasePackage) {
        ResUtil.setFlavorsBasePackage(resBasePackage);
    }

    public void requestMailRebind(String account, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMailRebind(account, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMailRebind(" + account + "," + captcha + ")");
    }

    public void requestMailRegister(String account, String password, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMailRegister(account, password, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMailRegister(" + account + "," + "******" + "," + captcha + ")");
    }

    public void requestMailBind(String account, String password, String bindMode, String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMailBind(account, password, bindMode, captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMailBind(" + account + "," + "******" + "," + bindMode + "," + captcha + ")");
    }

    public void setGuestFlag(boolean guestFlag) {
        this.guestFlag = guestFlag;
    }

    /**
     * Builds the portal web view with JavaScript, automatic window opening and DOM storage
     * enabled. It exposes the game activity to page scripts as EGLSH5Interface and makes the view
     * the game activity's whole content. It must run on the UI thread before loadPortal.
     */
    public void initWebView() {
        webView = new WebView(EglsBase.gameActivity);
        WebSettings webSettings = webView.getSettings();
        webView.addJavascriptInterface(EglsBase.gameActivity, "EGLSH5Interface");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                new AlertDialog.Builder(EglsBase.gameActivity).setTitle(com.norlavex.support.R.string.egls_support_dialog_text_1).setMessage(message).setPositiveButton(EglsBase.gameActivity.getString(com.norlavex.support.R.string.egls_support_dialog_text_2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).create().show();
                return true;
            }
        });
        EglsBase.gameActivity.setContentView(webView);
    }

    /**
     * Reorders the stack the same way as onActivityStart but leaves the active count alone.
     */
    public void onActivityResume(AGPBaseActivity activity) {
        if (activity != null) {
            this.activity = activity;
            if (activityStack.contains(activity)) {
                if (!activity.equals(activityStack.peek())) {
                    int index = activityStack.size() - activityStack.search(activity);
                    activityStack.remove(index);
                    activityStack.push(activity);
                }
            } else {
                activityStack.push(activity);
            }
            DebugLogger.log("AGPHelper -> onResume():" + activityStack.peek().getClass().getSimpleName());
        }
    }

    public void setThirdActionCallback(OnSimpleActionCallback thirdActionCallback) {
        this.thirdActionCallback = thirdActionCallback;
    }

    /**
     * login() calls this for type 1 accounts with the decoded account and password.
     */
    public void requestAccountLogin(String account, String password) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsAccountLogin(account, password);
        EventLogger.getInstance().log("AGPHelper -> requestEglsAccountLogin(" + account + "," + "******" + ")");
    }

    /**
     * data carries the third-party token and is masked in the log; channel and uid are logged as
     * given.
     */
    public void requestChannelBind(String channel, String data, String uid) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestChannelBind(channel, data, uid);
        EventLogger.getInstance().log("AGPHelper -> requestChannelBind(" + channel + "," + "******" + "," + uid + ")");
    }

    public void requestChannelAuth(String channel, String uid, String data, String nickname) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestChannelAuth(channel, uid, data, nickname);
        EventLogger.getInstance().log("AGPHelper -> requestChannelAuth(" + channel + "," + uid + "," + "******" + "," + nickname + ")");
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    /**
     * Returns true when the given version is at or below SDK version 4.6, comparing only the first
     * two dot-separated numbers. For example, "4.5" and "4.6.9" give true, while "4.7" and "5.0"
     * give false. The string needs at least two numeric parts, or the indexing or parseInt throws.
     */
    public boolean isOverVersion(String contents) {
        boolean result = false;
        // The dot sits in a character class because split takes a regular expression.
        String[] sp = contents.split("[.]");
        int sdkMajorVersion = 4;
        int sdkMinorVersion = 6;
        int majorVersion = Integer.parseInt(sp[0]);
        int minorVersion = Integer.parseInt(sp[1]);
        if (sdkMajorVersion > majorVersion || sdkMajorVersion == majorVersion && sdkMinorVersion >= minorVersion) {
            result = true;
        }
        DebugLogger.log("AGPHelper -> isOverVersion(" + contents + "):result = " + result);
        return result;
    }

    /**
     * Needs initWebView to have run and portalUrl to have been set by the policy result.
     */
    public void loadPortal() {
        webView.loadUrl(portalUrl);
    }

    /**
     * Logs the paused activity by its stack slot and switches off the transition animation. The
     * activity must be on the stack for the index to be valid.
     */
    public void onActivityPause(AGPBaseActivity activity) {
        if (activity != null) {
            int index = activityStack.size() - activityStack.search(activity);
            DebugLogger.log("AGPHelper -> onPause():" + activityStack.elementAt(index).getClass().getSimpleName());
            // Passing 0 for both animations removes the pause transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    public void setFourthActionCallback(OnSimpleActionCallback fourthActionCallback) {
        this.fourthActionCallback = fourthActionCallback;
    }

    public void requestMobileVerifyForRegister(String account) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMobileVerifyForRegister(account);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMobileVerifyForRegister(" + account + ")");
    }

    public void requestPasswordReset(String account, String adult) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsPasswordReset(account, adult);
        EventLogger.getInstance().log("AGPHelper -> requestEglsPasswordReset(" + account + "," + adult + ")");
    }

    public void requestCaptchaSend(String type, String account, String sign) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsCaptchaSend(type, account, sign);
        EventLogger.getInstance().log("AGPHelper -> requestEglsCaptchaSend(" + type + "," + account + "," + sign + ")");
    }

    public void setPortalEnabled(boolean portalEnabled) {
        this.portalEnabled = portalEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Decrements the active count, balancing onActivityStart, and logs the activity found at its
     * stack index.
     */
    public void onActivityStop(AGPBaseActivity activity) {
        if (activity != null) {
            activeActivityCount--;
            int index = activityStack.size() - activityStack.search(activity);
            DebugLogger.log("AGPHelper -> onStop():" + activityStack.elementAt(index).getClass().getSimpleName());
        }
    }

    public void requestMobileVerifyForBind(String account) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMobileVerifyForBind(account);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMobileVerifyForBind(" + account + ")");
    }

    public void requestPasswordModify(String oldPassword, String newPassword) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsPasswordModify(oldPassword, newPassword);
        EventLogger.getInstance().log("AGPHelper -> requestEglsPasswordModify(" + "******" + "," + "******" + ")");
    }

    /**
     * Maps the publishment region to an ISO 4217 currency code. The first matching region wins,
     * and an unmatched region gives "".
     */
    public String getCurrencyCode() {
        String currencyCode = "";
        if (EglsBase.isCNPublishment()) {
            currencyCode = "CNY";
        } else if (EglsBase.isTWPublishment()) {
            currencyCode = "TWD";
        } else if (EglsBase.isKRPublishment()) {
            currencyCode = "KRW";
        } else if (EglsBase.isJPPublishment()) {
            currencyCode = "JPY";
        } else if (EglsBase.isUSPublishment()) {
            currencyCode = "USD";
        } else if (EglsBase.isSGPublishment()) {
            currencyCode = "SGD";
        }
        return currencyCode;
    }

    /**
     * Removes the destroyed activity from the stack, using the same size-minus-search index as
     * onActivityStart.
     */
    public void onActivityDestroy(AGPBaseActivity activity) {
        if (activity != null) {
            int index = activityStack.size() - activityStack.search(activity);
            DebugLogger.log("AGPHelper -> onDestroy():" + activityStack.elementAt(index).getClass().getSimpleName());
            activityStack.remove(index);
        }
    }

    public void requestMailVerifyForRegister(String account) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMailVerifyForRegister(account);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMailVerifyForRegister(" + account + ")");
    }

    /**
     * Both the name and the identity number are masked in the log.
     */
    public void requestIdentityCardVerify(String name, String ic) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsIdentityCardVerify(name, ic);
        EventLogger.getInstance().log("AGPHelper -> requestEglsIdentityCardVerify(" + "******" + "," + "******" + ")");
    }

    public void requestMailVerifyForBind(String account) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsMailVerifyForBind(account);
        EventLogger.getInstance().log("AGPHelper -> requestEglsMailVerifyForBind(" + account + ")");
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public AppsFlyerHelper getAppsFlyerHelper() {
        return AppsFlyerHelper.getInstance();
    }

    /**
     * login() calls this for guest accounts, passing the device id as the uid.
     */
    public void requestGuestLogin(String uid) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsGuestLogin(uid);
        EventLogger.getInstance().log("AGPHelper -> requestEglsGuestLogin(" + uid + ")");
    }

    public IgawHelper getIgawHelper() {
        return IgawHelper.getInstance();
    }

    public void requestCaptchaValidate(String captcha) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsCaptchaValidate(captcha);
        EventLogger.getInstance().log("AGPHelper -> requestEglsCaptchaValidate(" + captcha + ")");
    }

    /**
     * Called after each successful login and after real-name authentication; the token is masked
     * in the log.
     */
    public void requestAccountQuery(String loginToken) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsAccountQuery(loginToken);
        EventLogger.getInstance().log("AGPHelper -> requestEglsAccountQuery(" + "******" + ")");
    }

    public boolean isGuestFlag() {
        return guestFlag;
    }

    public AGPLoginProcessListener getLoginListener() {
        return loginListener;
    }

    /**
     * The policy handler sends this with an empty token as soon as the policy result succeeds.
     */
    public void requestSdkActivity(String token) {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsSdkActivity(token);
        EventLogger.getInstance().log("AGPHelper -> requestEglsSdkActivity(" + token + ")");
    }

    public AGPRegisterProcessListenter getRegisterListener() {
        return registerListener;
    }

    public AGPGuestBindProcessListener getGuestBindListener() {
        return guestBindListener;
    }

    public AGPClientPayProcessListener getClientPayListener() {
        return clientPayListener;
    }

    public AGPShareProcessListenter getShareListener() {
        return shareListener;
    }

    public UserInfo getCachedAccount() {
        return cachedAccount;
    }

    public UserInfo getLoginAccount() {
        return loginAccount;
    }

    public List<String> getNecessaryPermissions() {
        return EglsBase.necPermList;
    }

    /**
     * Unregisters the passport receiver and drops the reference, so a second call skips
     * unregistering. After this, no passport result reaches the dispatcher.
     */
    public void release() {
        DebugLogger.log("AGPHelper -> release()");
        if (passportReceiver != null) {
            EglsBase.gameActivity.unregisterReceiver(passportReceiver);
            passportReceiver = null;
        }
        released = false;
    }

    public OnSimpleActionCallback getFirstActionCallback() {
        return firstActionCallback;
    }

    public OnSimpleActionCallback getSecondActionCallback() {
        return secondActionCallback;
    }

    public OnSimpleActionCallback getThirdActionCallback() {
        return thirdActionCallback;
    }

    public OnSimpleActionCallback getFourthActionCallback() {
        return fourthActionCallback;
    }

    public boolean isPortalEnabled() {
        return portalEnabled;
    }

    /**
     * Returns the bottom of the stack, the earliest tracked activity still alive. firstElement
     * throws on an empty stack.
     */
    public Activity getRootActivity() {
        if (activityStack != null) {
            return activityStack.firstElement();
        }
        return null;
    }

    /**
     * Sends the platform server setting as a string. handleLoginRequest and the connectivity
     * handler call it while no passport host is known.
     */
    public void requestSdkProfile() {
        requestStartTime = System.currentTimeMillis();
        AGPNativeHelper.requestEglsSdkProfile(Settings.eglsPlatformServer + "");
        EventLogger.getInstance().log("AGPHelper -> requestEglsSdkProfile(" + Settings.eglsPlatformServer + ")");
    }

    /**
     * Handles the four actions registered in init. Passport results go to
     * handleResultFromPlatform, loaded texts go to the rules screen, and connectivity changes
     * update the network flags.
     */
    private class PassportReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("com.norlavex.support.RECEIVER")) {
                    // A missing state extra defaults to step 0, which the dispatcher treats as a
                    // failure.
                    int step = intent.getIntExtra("state", 0);
                    AGPDebugUtil.printInfo("state = " + step);

                    // The broadcast carries only the step. Request, response and message are read
                    // from the native layer, so they describe its most recent result.
                    int requestAction = AGPNativeHelper.getPassportRequestAction();
                    AGPDebugUtil.printInfo("requestAction = " + requestAction);
                    int responseAction = AGPNativeHelper.getPassportResponse();
                    AGPDebugUtil.printInfo("responseAction = " + responseAction);
                    String msg = AGPNativeHelper.getPassportMessage();

                    handleResultFromPlatform(step, requestAction, responseAction, msg);
                } else if (intent.getAction().equals("com.norlavex.support.RECEIVER_LOADED_AGREEMENT")) {
                    // The refresh happens only if the rules screen is current when the text
                    // finishes loading.
                    if (activity instanceof AGPCheckRulesActivity) {
                        ((AGPCheckRulesActivity) activity).refreshAgreement();
                    }
                } else if (intent.getAction().equals("com.norlavex.support.RECEIVER_LOADED_POLICY")) {
                    if (activity instanceof AGPCheckRulesActivity) {
                        ((AGPCheckRulesActivity) activity).refreshOperationPolicy();
                    }
                } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    connectivityManager = (ConnectivityManager) EglsBase.gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    networkConnected = false;
                    wifiConnected = false;
                    mobileConnected = false;
                    if (networkInfo == null) {
                        networkConnected = false;
                        wifiConnected = false;
                        mobileConnected = false;
                    } else {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkConnected = true;
                            wifiConnected = true;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkConnected = true;
                            mobileConnected = true;
                        }
                    }
                    // After a reconnect, a policy request that failed earlier is retried through
                    // the SDK profile, but only while no passport host is known.
                    if (networkConnected) {
                        if (policyFailed) {
                            if (FormatUtil.isEmpty(passportHost)) {
                                getInstance().requestSdkProfile();
                            }
                        }
                    }
                }
            }
        }
    }
}
