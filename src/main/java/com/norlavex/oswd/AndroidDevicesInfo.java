/*
 * Gathers device facts into one JSON string from a lazily created, synchronized singleton. Init
 * must run before GetDevicesInfo, because every call reads RAM figures and display metrics through
 * the stored Context.
 */
package com.norlavex.oswd;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norlavex.support.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's facts as one JSON string, for Unity.
 */
public class AndroidDevicesInfo {

	private static AndroidDevicesInfo _instance;
	private Context _context;

	public static synchronized AndroidDevicesInfo instance() {
		if (_instance == null) {
			_instance = new AndroidDevicesInfo();
		}
		return _instance;
	}

	public void Init(Context context) {
		_context = context;
	}

	/**
	 * Throws NullPointerException if Init never ran, since _context is read first; screen width
	 * and height are pixel counts from the resources' current DisplayMetrics, and the ABI list is
	 * wrapped in a JSONArray.
	 */
	public String GetDevicesInfo() throws JSONException {
		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
		JSONObject info = new JSONObject();
		info.put("model", DeviceUtil.getModel());
		info.put("brand", DeviceUtil.getBrand());
		info.put("version", DeviceUtil.getVersion());
		info.put("abis", new JSONArray(DeviceUtil.getABIS()));
		info.put("totalRAM", DeviceUtil.getTotalRAM(_context));
		info.put("availableRAM", DeviceUtil.getAvailableRAM(_context));
		info.put("cores", DeviceUtil.getCoreNum());
		info.put("screenWidth", metrics.widthPixels);
		info.put("screenHeight", metrics.heightPixels);
		return info.toString();
	}
}
