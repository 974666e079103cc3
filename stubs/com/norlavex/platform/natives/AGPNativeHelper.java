/*
 * Stand-in for the native passport and payment library (AGPNativeHelper) and the passport, profile and
 * billing servers behind it. Accounts, sessions and captchas live in memory; the profile's agreement,
 * policy and portal pages are served by a small local http listener. Answers go out one at a time as the
 * broadcast "com.norlavex.support.RECEIVER" (state 1, or 0 when no profile has given the passport host
 * yet or the device has no network) that AGPHelper.PassportReceiver reads.
 */
package com.norlavex.platform.natives;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class AGPNativeHelper {

    private static final String TAG = "StandIn";
    private static final String[] ACCOUNT_KEYS = {"token", "uid", "account", "mobile", "mail", "ext", "isNew"};
    private static final Map<String, String> PAGES = new HashMap<>();
    // answers wait in the queue; shown holds the values of the answer being delivered (profile values stay)
    private static final LinkedList<Map<String, String>> queue = new LinkedList<>();
    private static final Map<String, String> shown = new HashMap<>();

    static {
        PAGES.put("/egls/agreement.txt", "User Agreement\n\n1. This account is for your personal use only.\n"
                + "2. Keep your password secret; you are responsible for what is done with your account.\n"
                + "3. Purchases are bound to the account that made them.\n");
        PAGES.put("/egls/policy.txt", "Operation Policy\n\n1. Cheating, bots and account trading lead to a ban.\n"
                + "2. Be respectful in chat; abuse is reported and may be muted.\n");
        PAGES.put("/egls/portal.html", "<html><head><meta charset=\"utf-8\"><title>Portal</title></head>"
                + "<body><h1>Portal</h1><p>News and events of the game.</p></body></html>");
        shown.put("action", "-1");
        shown.put("response", "-1");
    }

    private static class Account {
        String name, password, mobile, mail, token;
        String accessToken = "", openId = "";
        int uid, logins;
        final Map<String, String> role = new HashMap<>();
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, Account> channels = new HashMap<>();
    private static final Map<String, String> captchas = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int lastUid = 10000;
    private static Account current;
    private static String lastCaptcha;
    private static boolean paid;
    private static HttpServer httpServer;

    private static boolean sending;

    // only tests call this: payments fail until it is set
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static int getPassportRequestAction() { return Integer.parseInt(shown("action")); }
    public static int getPassportResponse() { return Integer.parseInt(shown("response")); }
    public static String getPassportMessage() { return shown("message"); }
    public static String getLoginToken() { return shown("token"); }
    public static String getLoginPassportAccountId() { return shown("uid"); }
    public static String getLoginPassportAccount() { return shown("account"); }
    public static String getAccountMobile() { return shown("mobile"); }
    public static String getAccountMail() { return shown("mail"); }
    public static String getAccountExt() { return shown("ext"); }
    public static String getIsNew() { return shown("isNew"); }
    public static String getPassportHost() { return shown("host"); }
    public static String getClientVersionStatus() { return shown("versionStatus"); }
    public static String getAgreementURI() { return shown("agreement"); }
    public static String getPolicyURI() { return shown("policy"); }
    public static String getPortalURL() { return shown("portal"); }

    public static void requestEglsSdkProfile(String server) {
        log("requestEglsSdkProfile", server);
        if (!"1".equals(server) && !"2".equals(server)) {
            answer(Action.Request.REQUEST_POLICY, Action.Response.FAIL, "platform server " + server + " is not served");
            return;
        }
        int port;
        try {
            port = startServer();
        } catch (Exception e) {
            answer(Action.Request.REQUEST_POLICY, Action.Response.FAIL, "profile server could not start: " + e);
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("host", "127.0.0.1:" + port);
        values.put("agreement", "/egls/agreement.txt");
        values.put("policy", "/egls/policy.txt");
        values.put("portal", "http://127.0.0.1:" + port + "/egls/portal.html");
        values.put("versionStatus", "0");
        answer(Action.Request.REQUEST_POLICY.ordinal(), Action.Response.SUCCESS, "profile of platform server " + server, values);
    }

    public static void requestEglsSdkActivity(String token) {
        if (!reached("requestEglsSdkActivity", Action.Request.SDK_ACTIVITY, token)) return;
        answer(Action.Request.SDK_ACTIVITY, Action.Response.SUCCESS, "activity recorded");
    }

    public static void requestEglsGuestLogin(String uid) {
        if (!reached("requestEglsGuestLogin", Action.Request.LOGIN_QUICK, uid)) return;
        Account account = accounts.containsKey("guest_" + uid) ? accounts.get("guest_" + uid) : newAccount("guest_" + uid, null);
        answerAccount(Action.Request.LOGIN_QUICK.ordinal(), Action.Response.SUCCESS, "welcome " + account.name, login(account));
    }

    public static void requestEglsAccountLogin(String account, String password) {
        if (!reached("requestEglsAccountLogin", Action.Request.LOGIN, account, "******")) return;
        Account known = find(account);
        if (known == null) {
            known = newAccount(account, password);
        } else if (known.password == null || !known.password.equals(password)) {
            answerAccount(Action.Request.LOGIN.ordinal(), Action.Response.LOGIN_FAIL, "wrong password for " + account, null);
            return;
        }
        answerAccount(Action.Request.LOGIN.ordinal(), Action.Response.SUCCESS, "welcome " + known.name, login(known));
    }

    public static void requestChannelAuth(String channel, String uid, String data, String nickname) {
        int action = Integer.parseInt(channel);
        if (!reached("requestChannelAuth", Action.Request.values()[action], channel, uid, data, nickname)) return;
        String key = channelKey(action, data, uid);
        Account account = channels.get(key);
        if (account == null) {
            account = newAccount(channelName(action) + "_" + (lastUid + 1), null);
            channels.put(key, account);
        }
        account.accessToken = data;
        account.openId = uid;
        answerAccount(action, Action.Response.SUCCESS, "welcome " + account.name, login(account));
    }

    public static void requestChannelBind(String channel, String data, String uid) {
        int action = Integer.parseInt(channel);
        if (!reached("requestChannelBind", Action.Request.values()[action], channel, data, uid)) return;
        String key = channelKey(action, data, uid);
        if (current == null) {
            answerAccount(action, Action.Response.FAIL, "no account is signed in", null);
        } else if (channels.containsKey(key)) {
            answerAccount(action, Action.Response.ACCOUNT_REPEAT, "this " + channelName(action) + " identity already has an account", null);
        } else {
            channels.put(key, current);
            current.accessToken = data;
            current.openId = uid;
            answerAccount(action, Action.Response.SUCCESS, channelName(action) + " bound to " + current.name, current);
        }
    }

    public static void requestEglsAccountQuery(String token) {
        if (!reached("requestEglsAccountQuery", Action.Request.QUERY_ACCOUNT, token)) return;
        Account account = tokens.get(token);
        if (account == null) {
            answerAccount(Action.Request.QUERY_ACCOUNT.ordinal(), Action.Response.LOGIN_FAIL, "the session is not valid", null);
        } else {
            current = account;
            answerAccount(Action.Request.QUERY_ACCOUNT.ordinal(), Action.Response.SUCCESS, "account " + account.name, account);
        }
    }

    public static void requestEglsMobileRegister(String account, String password, String captcha) { register("requestEglsMobileRegister", Action.Request.MOBILE_REGISTER, account, password, captcha); }
    public static void requestEglsMobileBind(String account, String password, String mode, String captcha) { bind("requestEglsMobileBind", Action.Request.MOBILE_BIND, account, password, mode, captcha); }
    public static void requestEglsMobileRebind(String account, String captcha) { bind("requestEglsMobileRebind", Action.Request.MOBILE_REBIND, account, null, null, captcha); }
    public static void requestEglsMobileVerifyForRegister(String account) { verify("requestEglsMobileVerifyForRegister", Action.Request.MOBILE_VERIFY_FOR_REGISTER, account); }
    public static void requestEglsMobileVerifyForBind(String account) { verify("requestEglsMobileVerifyForBind", Action.Request.MOBILE_VERIFY_FOR_BIND, account); }

    public static void requestEglsMailRegister(String account, String password, String captcha) { register("requestEglsMailRegister", Action.Request.MAIL_REGISTER, account, password, captcha); }
    public static void requestEglsMailBind(String account, String password, String mode, String captcha) { bind("requestEglsMailBind", Action.Request.MAIL_BIND, account, password, mode, captcha); }
    public static void requestEglsMailRebind(String account, String captcha) { bind("requestEglsMailRebind", Action.Request.MAIL_REBIND, account, null, null, captcha); }
    public static void requestEglsMailVerifyForRegister(String account) { verify("requestEglsMailVerifyForRegister", Action.Request.MAIL_VERIFY_FOR_REGISTER, account); }
    public static void requestEglsMailVerifyForBind(String account) { verify("requestEglsMailVerifyForBind", Action.Request.MAIL_VERIFY_FOR_BIND, account); }

    public static void requestEglsPasswordReset(String account, String adult) {
        if (!reached("requestEglsPasswordReset", Action.Request.PASSWORD_RESET, account, adult)) return;
        boolean known = find(account) != null;
        answer(Action.Request.PASSWORD_RESET, known ? Action.Response.SUCCESS : Action.Response.FAIL, known ? "a password reset was sent to " + account : "no account " + account);
    }

    public static void requestEglsPasswordModify(String oldPassword, String newPassword) {
        if (!reached("requestEglsPasswordModify", Action.Request.PASSWORD_MODIFY, "******", "******")) return;
        if (current == null) {
            answer(Action.Request.PASSWORD_MODIFY, Action.Response.FAIL, "no account is signed in");
        } else if (current.password == null || !current.password.equals(oldPassword)) {
            answer(Action.Request.PASSWORD_MODIFY, Action.Response.FAIL, "the old password is wrong");
        } else {
            current.password = newPassword;
            answer(Action.Request.PASSWORD_MODIFY, Action.Response.SUCCESS, "password of " + current.name + " changed");
        }
    }

    public static void requestEglsCaptchaSend(String type, String account, String sign) {
        if (!reached("requestEglsCaptchaSend", Action.Request.CAPTCHA_SEND, type, account, sign)) return;
        lastCaptcha = String.format("%06d", random.nextInt(1000000));
        captchas.put(account, lastCaptcha);
        Log.i(TAG, "AGPNativeHelper: captcha " + account + " " + lastCaptcha);
        answer(Action.Request.CAPTCHA_SEND, Action.Response.SUCCESS, "a captcha was sent to " + account);
    }

    public static void requestEglsCaptchaValidate(String captcha) {
        if (!reached("requestEglsCaptchaValidate", Action.Request.CAPTCHA_VALIDATE, captcha)) return;
        boolean valid = captcha != null && captcha.equals(lastCaptcha);
        answer(Action.Request.CAPTCHA_VALIDATE, valid ? Action.Response.SUCCESS : Action.Response.FAIL, valid ? "captcha valid" : "wrong captcha");
    }

    public static void requestEglsIdentityCardVerify(String name, String ic) {
        if (!reached("requestEglsIdentityCardVerify", Action.Request.REAL_NAME_AUTHENTICATION, "******", "******")) return;
        boolean valid = !TextUtils.isEmpty(name) && ic != null && (ic.length() == 15 || ic.length() == 18);
        answer(Action.Request.REAL_NAME_AUTHENTICATION, valid ? Action.Response.SUCCESS : Action.Response.AUTHENTICATION_FAIL,
                valid ? "identity verified" : "name or identity card number is not valid");
    }

    public static void setSubgame(String value) { setRole("setSubgame", "subgame", value); }
    public static void setRoleId(String value) { setRole("setRoleId", "roleId", value); }
    public static void setLevel(String value) { setRole("setLevel", "level", value); }
    public static void setVipLevel(String value) { setRole("setVipLevel", "vipLevel", value); }

    public static void googlePay(String productId, String price, String appName) { pay("googlePay", appName, productId, productId, price, appName); }
    public static void aliPay(String productId, String price, String appName) { pay("aliPay", appName, productId, productId, price, appName); }
    public static void wxPay(String productId, String price, String appName) { pay("wxPay", appName, productId, productId, price, appName); }
    public static void oneStorePay(String productId, String price, String appName) { pay("oneStorePay", appName, productId, productId, price, appName); }
    public static void myCardPay(String productId, String price, String appName, String productName, String type, String sandbox) { pay("myCardPay", appName, productId, productId, price, appName, productName, type, sandbox); }
    public static void gashPay(String productId, String price, String appName, String currency, String extra) { pay("gashPay", appName, productId, productId, price, appName, currency, extra); }
    // the card password is not logged; the last argument is the order id
    public static void cardPay(String cardNum, String cardPwd, String appName, String cardType, String item, String orderId) { pay("cardPay", orderId, item, cardNum, "******", appName, cardType, item, orderId); }

    private static String shown(String key) {
        String value = shown.get(key);
        return value == null ? "" : value;
    }

    private static void log(String request, String... values) {
        Log.i(TAG, "AGPNativeHelper: " + request + " " + TextUtils.join(" ", values));
    }

    // The passport host is known from the SDK profile: before one is loaded, or while the device has no network,
    // a passport request is not reached (state 0).
    private static boolean reached(String request, Action.Request action, String... values) {
        log(request, values);
        NetworkInfo network = ((ConnectivityManager) EglsBase.gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (!TextUtils.isEmpty(shown("host")) && connected) {
            return true;
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("state", "0");
        answer(action.ordinal(), Action.Response.FAIL, connected ? "the passport host is not known yet" : "the device has no network", answer);
        return false;
    }

    private static Account newAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.uid = ++lastUid;
        accounts.put(name, account);
        return account;
    }

    private static Account find(String name) {
        for (Account account : accounts.values()) {
            if (account.name.equals(name) || name.equals(account.mobile) || name.equals(account.mail)) {
                return account;
            }
        }
        return null;
    }

    private static Account login(Account account) {
        tokens.remove(account.token);
        account.token = UUID.randomUUID().toString();
        tokens.put(account.token, account);
        account.logins++;
        current = account;
        return account;
    }

    private static String channelName(int action) {
        return Action.Request.values()[action].name().replace("LOGIN_THIRD_", "").replace("BIND_THIRD_", "").toLowerCase();
    }

    // Auth and bind hand the third party's id and token in opposite orders, so the pair is kept sorted.
    private static String channelKey(int action, String data, String uid) {
        boolean ordered = data.compareTo(uid) <= 0;
        return channelName(action) + ":" + (ordered ? data + "|" + uid : uid + "|" + data);
    }

    private static boolean captchaMatches(String account, String captcha) {
        return captcha != null && captcha.equals(captchas.get(account));
    }

    private static void register(String request, Action.Request action, String account, String password, String captcha) {
        if (!reached(request, action, account, "******", captcha)) return;
        if (!captchaMatches(account, captcha)) {
            answer(action, Action.Response.FAIL, "wrong captcha for " + account);
        } else if (find(account) != null) {
            answer(action, Action.Response.ACCOUNT_REPEAT, account + " is already taken");
        } else {
            Account added = newAccount(account, password);
            setContact(added, action, account);
            answer(action, Action.Response.SUCCESS, account + " registered");
        }
    }

    // a bind has a password and a mode, a rebind has neither
    private static void bind(String request, Action.Request action, String account, String password, String mode, String captcha) {
        if (!reached(request, action, password == null ? new String[] {account, captcha} : new String[] {account, "******", mode, captcha})) return;
        Account owner = find(account);
        if (current == null) {
            answer(action, Action.Response.FAIL, "no account is signed in");
        } else if (!captchaMatches(account, captcha)) {
            answer(action, Action.Response.FAIL, "wrong captcha for " + account);
        } else if (owner != null && owner != current) {
            answer(action, Action.Response.ACCOUNT_REPEAT, account + " is already taken");
        } else {
            setContact(current, action, account);
            if (!TextUtils.isEmpty(password)) {
                current.password = password;
            }
            answer(action, Action.Response.SUCCESS, account + " bound to " + current.name);
        }
    }

    private static void setContact(Account account, Action.Request action, String contact) {
        if (action.name().startsWith("MOBILE")) {
            account.mobile = contact;
        } else {
            account.mail = contact;
        }
    }

    private static void verify(String request, Action.Request action, String account) {
        if (!reached(request, action, account)) return;
        boolean free = find(account) == null;
        answer(action, free ? Action.Response.SUCCESS : Action.Response.ACCOUNT_REPEAT, account + (free ? " is free" : " is already taken"));
    }

    private static void setRole(String request, String key, String value) {
        log(request, value);
        if (current != null) {
            current.role.put(key, value);
        }
    }

    private static void pay(String request, String orderId, String productId, String... received) {
        log(request, received);
        answer(Action.Request.PAY, paid ? Action.Response.SUCCESS : Action.Response.FAIL, "order " + orderId + " for " + productId + (paid ? " paid" : " was not paid"));
    }

    private static synchronized int startServer() throws Exception {
        if (httpServer == null) {
            final HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            created.createContext("/egls/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    log("http", exchange.getRequestMethod(), path);
                    String page = PAGES.get(path);
                    byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8");
                    exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            // started from a daemon thread: the listener's dispatcher thread inherits it and does not keep the process alive
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    created.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            httpServer = created;
        }
        return httpServer.getAddress().getPort();
    }

    private static void answerAccount(int action, Action.Response response, String message, Account account) {
        String[] data = account == null ? new String[ACCOUNT_KEYS.length] : new String[] {account.token, account.uid + "", account.name,
                account.mobile, account.mail, "{\"accessToken\":" + JSONObject.quote(account.accessToken) + ",\"openId\":"
                + JSONObject.quote(account.openId) + "}", account.logins <= 1 ? "0" : "1"};
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < ACCOUNT_KEYS.length; i++) {
            values.put(ACCOUNT_KEYS[i], data[i] == null ? "" : data[i]);
        }
        answer(action, response, message, values);
    }

    private static void answer(Action.Request action, Action.Response response, String message) {
        answer(action.ordinal(), response, message, null);
    }

    private static void answer(int action, Action.Response response, String message, Map<String, String> values) {
        final Map<String, String> answer = values == null ? new HashMap<String, String>() : values;
        answer.put("action", action + "");
        answer.put("response", response.ordinal() + "");
        answer.put("message", message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                queue.add(answer);
                if (!sending) {
                    sendNext();
                }
            }
        });
    }

    private static void sendNext() {
        Map<String, String> answer = queue.poll();
        sending = answer != null;
        if (answer == null) {
            return;
        }
        shown.putAll(answer);
        Intent intent = new Intent("com.norlavex.support.RECEIVER").putExtra("state", answer.containsKey("state") ? 0 : 1);
        EglsBase.gameActivity.sendBroadcast(intent);
        // the broadcast's delivery is already queued on the main looper, so this runs once it has been handled
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendNext();
            }
        });
    }
}
