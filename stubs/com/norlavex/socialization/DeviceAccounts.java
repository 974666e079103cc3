// Part of the sign-in stand-ins: the account that the device holds for a service (Android's
// AccountManager), and the token that the stand-ins make from it.
package com.norlavex.socialization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

public final class DeviceAccounts {

    /** The name of the device's first account of that type, or null; the request is logged. */
    public static String first(Activity activity, String type, String request) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(type);
        String name = accounts.length == 0 ? null : accounts[0].name;
        Log.i("StandIn", request + " -> " + (name == null ? "no account, cancel" : name));
        return name;
    }

    /** The same token for the same account each time, so the passport keeps one account per third-party account. */
    public static String token(String type, String name) {
        return type + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
    }
}
