/*
 * Robolectric tests that drive MainActivity through Host: setup registers a gyroscope, then starts
 * the activity with permissions granted. The tests check the device-info JSON, the network-state
 * text, battery and Wi-Fi broadcasts reaching Host.unity and the getters, the gyroscope
 * broadcast's axes, the brightness scale, the microphone permission callbacks and calls made by
 * class and method name. After each broadcast or screen change, host.settle() runs before anything
 * is asserted.
 */
package com.norlavex.oswd;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Host host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The sensor is added before startGranted because the activity starts there.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));   // init looks for it
        host = new Host();
        main = host.startGranted();
    }

    @Test
    public void devicesInfoCarriesTheDevicesModel() throws Exception {
        JSONObject info = new JSONObject(main.GetDevicesInfo());
        assertEquals(Build.MODEL, info.getString("model"));
        assertTrue(info.getInt("screenWidth") > 0);
    }

    @Test
    public void networkStateIsWifiOrNone() {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network must read "wifi", and a null active network must read
        // "none".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", main.GetNetworkState());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", main.GetNetworkState());
    }

    @Test
    public void batteryAndWifiBroadcastsReachUnityAndTheGetters() throws Exception {
        // Level 57 on a scale of 100 must come back as 57 from GetElectricityStrength, and
        // electricityChangeStrength must be the only Unity message so far.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        host.settle();
        assertEquals(Collections.singletonList("electricityChangeStrength"), Host.unity());
        assertEquals(57, main.GetElectricityStrength());

        // Before any RSSI broadcast the getter returns 100; after one it drops to 0, and
        // wifiChangeStrength is appended after the battery message.
        assertEquals(100, main.GetWifiStrength());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.RSSI_CHANGED"));
        host.settle();
        assertEquals(Arrays.asList("electricityChangeStrength", "wifiChangeStrength"), Host.unity());
        assertEquals(0, main.GetWifiStrength());     // no access point connected
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void gyroscopeBroadcastSwapsXAndYOnAPortraitScreen() throws Exception {
        Sensor gyroscope = sensors().getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[]{0.5f, -1.5f, 2f}).build());
        host.settle();
        Intent sent = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps the last matching broadcast; if none was sent, sent stays null and the asserts
            // below throw.
            if ("com.norlavex.support.ACTION_RECEIVER_SENSOR_GYROSCOPE".equals(intent.getAction())) sent = intent;
        }
        // Sensor values (0.5, -1.5, 2) must arrive as X=-1.5, Y=0.5 and Z=2: on the test's
        // portrait screen the first two axes swap and Z stays unchanged.
        assertEquals(-1.5f, sent.getFloatExtra("angularVelocityX", 0), 0);
        assertEquals(0.5f, sent.getFloatExtra("angularVelocityY", 0), 0);
        assertEquals(2f, sent.getFloatExtra("angularVelocityZ", 0), 0);
    }

    @Test
    public void brightnessMapsOntoTheWindowScale() throws Exception {
        // 255 must map to window brightness 1.0, and -1 to BRIGHTNESS_OVERRIDE_NONE, which hands
        // control back to the system setting.
        main.setSceneBrightness(255);
        host.settle();
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        main.setSceneBrightness(-1);
        host.settle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * Appends each callback kind in order to the shared list, so one list records several
     * requests.
     */
    private PluginCallback recorder(final List<String> calls) {
        return new PluginCallback() {
            public void onVoicePremissionSucc() { calls.add("succ"); }
            public void onVoicePremissionCancel() { calls.add("cancel"); }
            public void onVoicePremissionError(String errMsg) { calls.add("error"); }
        };
    }

    @Test
    public void microphoneRequestAnswersTheCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        main.requestMicrophonePermission(recorder(calls));
        assertTrue(calls.isEmpty());                 // the system dialog is up
        // Refusing the first dialog must give "cancel" and granting the second "succ"; once
        // granted, a third request answers "succ" without a dialog.
        host.answerPermission(false);
        main.requestMicrophonePermission(recorder(calls));
        host.answerPermission(true);
        assertEquals(Arrays.asList("cancel", "succ"), calls);
        main.requestMicrophonePermission(recorder(calls));   // granted already: at once
        assertEquals(Arrays.asList("cancel", "succ", "succ"), calls);
    }

    @Test
    public void callsByClassAndMethodName() {
        // GetViVO takes JSON naming a class, a method and one int argument:
        // StringBuilder.appendCodePoint(65) returns the builder, whose text "A" comes back, while
        // an unknown class or a void method gives "false".
        assertEquals("A", main.GetViVO("{\"className\":\"java.lang.StringBuilder\",\"methodName\":\"appendCodePoint\",\"data\":65}"));
        assertEquals("false", main.GetViVO("{\"className\":\"com.example.Missing\",\"methodName\":\"appendCodePoint\",\"data\":65}"));
        assertEquals("false", main.GetViVO("{\"className\":\"java.util.ArrayList\",\"methodName\":\"ensureCapacity\",\"data\":5}"));   // void
        // callStringMethod wraps the result as JSON with exits "true" and the result text, while
        // doCallStringMethod on an unknown class gives only exits "false".
        assertEquals("{\"exits\":\"true\",\"result\":\"abc\"}", main.callStringMethod("java.lang.StringBuilder", "append", "abc"));
        assertEquals("{\"exits\":\"false\"}", main.doCallStringMethod("com.example.Missing", "append", "abc"));
    }
}
