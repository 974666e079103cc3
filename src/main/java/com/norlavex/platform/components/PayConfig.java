/*
 * Both static methods read from EglsBase.gameActivity, which must be set; getGashExtra embeds the
 * device id next to Settings.eglsAppId.
 */
package com.norlavex.platform.components;

import android.provider.Settings.Secure;

import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Device id for guest login and the extra data of a Gash payment. */
public class PayConfig {

    public static String getDeviceId() {
        String deviceId = Secure.getString(EglsBase.gameActivity.getContentResolver(), Secure.ANDROID_ID);
        // When ANDROID_ID is empty, a UUID is kept in shared preferences under "egls_device_id",
        // so later calls return the same value until the app data is cleared.
        if (FormatUtil.isEmpty(deviceId)) {
            deviceId = FileUtil.getSPString(EglsBase.gameActivity, "egls_device_id", "");
            if (FormatUtil.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                FileUtil.setSPString(EglsBase.gameActivity, "egls_device_id", deviceId);
            }
        }
        return deviceId;
    }

    public static String getGashExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("appId", Settings.eglsAppId);
            extra.put("deviceId", getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }
}
