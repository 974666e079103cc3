/*
 * Maps the active network to a label: no active network, or one not connected, gives "none"; Wi-Fi
 * and mobile get their own labels; any other connected type, such as Ethernet, also falls back to
 * "none".
 */
package com.norlavex.oswd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network, for Unity: "wifi", "mobile" or "none".
 */
public class IntenetUtil {

	public static String GetNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		return "none";
	}
}
