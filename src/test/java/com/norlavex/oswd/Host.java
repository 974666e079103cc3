/*
 * Drives the app's activities under Robolectric through its own back stack of ActivityControllers,
 * whose last entry is the resumed top. Each new Host first puts the static fields of the scanned
 * app classes back to the values recorded when the first Host was built, so every test starts from
 * the same static state. After any action that may start or finish an activity, settle() must run:
 * it sends started intents to launch() or to outside and tears down finishing activities. click,
 * dialog and answerPermission call settle() themselves, and standIn() and unity() read back what
 * was logged under the StandIn tag.
 */
package com.norlavex.oswd;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app under Robolectric: starts the activities that the app starts,
 * drops the ones it finishes, answers permission requests and dialogs, and clicks views. Used by
 * the tests and by the start (StartApp).
 */
public class Host {

    /**
     * Filled once by the first constructor and only read after that; collections are held as
     * ArrayList copies and maps as HashMap copies, so later changes the app makes to the live
     * fields do not reach it.
     */
    private static Map<Field, Object> initialStatics;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * getLastRequestedPermission can still return a request after it was answered, so requests
     * listed here are skipped rather than answered twice.
     */
    private final List<Object> answered = new ArrayList<>();
    /** The intents that the app started outside itself, such as the settings screen. */
    public final List<Intent> outside = new ArrayList<>();

    /** A new host, with the app's static state as a new process has it (Robolectric keeps classes loaded between tests). */
    @SuppressWarnings("unchecked")
    public Host() throws Exception {
        if (initialStatics == null) {
            initialStatics = new HashMap<>();
            for (String root : new String[]{"target/classes/com/norlavex", "target/classes/com/unity3d"}) {
                collectStatics(new File(root), new File("target/classes"));
            }
        }
        for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
            Object value = entry.getValue();
            // A final field cannot be reassigned, so its live collection or map is emptied and
            // refilled in place; only collection or map finals get here, because collectStatics
            // skips every other final.
            if (Modifier.isFinal(entry.getKey().getModifiers())) {
                if (value instanceof Collection) {
                    Collection<Object> now = (Collection<Object>) entry.getKey().get(null);
                    now.clear();
                    now.addAll((Collection<?>) value);
                } else {
                    Map<Object, Object> now = (Map<Object, Object>) entry.getKey().get(null);
                    now.clear();
                    now.putAll((Map<?, ?>) value);
                }
            } else {
                // Lists and maps are copied fresh, so the app never mutates the snapshot; a static
                // counter, for example, returns to the number it held at the first scan.
                entry.getKey().set(null, value instanceof List ? new ArrayList<>((List<?>) value) : value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value);
            }
        }
    }

    /**
     * Loads each class by name, which runs its static initializer, and records its static,
     * non-synthetic fields, leaving out finals that are neither Collection nor Map because their
     * value cannot change.
     */
    private static void collectStatics(File dir, File root) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // For root target/classes and file target/classes/com/norlavex/oswd/Host.class this
            // gives com/norlavex/oswd/Host.class, and the class name built below is
            // com.norlavex.oswd.Host; a nested A$B.class keeps its dollar sign, which
            // Class.forName accepts.
            String path = file.getPath().substring(root.getPath().length() + 1);
            if (file.isDirectory()) {
                collectStatics(file, root);
            } else if (path.endsWith(".class") && !path.contains("/R$") && !path.endsWith("/R.class")) {
                Class<?> type = Class.forName(path.replace(".class", "").replace('/', '.'));
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        if (Modifier.isFinal(field.getModifiers()) && !(Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) continue;
                        field.setAccessible(true);
                        Object value = field.get(null);
                        if (value instanceof Collection) value = new ArrayList<>((Collection<?>) value);
                        if (value instanceof Map) value = new HashMap<>((Map<?, ?>) value);
                        initialStatics.put(field, value);
                    }
                }
            }
        }
    }

    /** Starts the launcher with the storage permission granted, follows the app to MainActivity and sets Unity's callback object. */
    public MainActivity startGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        settle();
        MainActivity.GetMainActivity().initCallBackGameObject("SDKManager", "OnSDKMessage");
        return MainActivity.GetMainActivity();
    }

    /**
     * Needs an explicit intent, since the class is loaded from the component name; settle keeps
     * component-less intents away from here.
     */
    public void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Added before setup() so that an activity finishing during its own creation is still
        // found and torn down by the next settle.
        stack.add(controller);
        controller.setup();
    }

    /** Lets the main looper and the background loads run, then follows the activities the app started or finished. */
    public void settle() throws Exception {
        // Always runs all 20 rounds; a round in which nothing started or finished sleeps 20 ms so
        // background threads can post results, so a call that changes nothing lasts about 400 ms
        // plus looper work.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    continue;   // the system's permission dialog: answerPermission plays it
                } else if (next.getComponent() == null) {
                    outside.add(next);
                } else {
                    launch(next);
                }
                // Permission intents skip this line through continue, so on their own they do not
                // count as a change.
                changed = true;
            }
            // Walks from the top down so that removing index i does not shift entries still to be
            // checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // Only when the removed activity was the top is the new top resumed; removing
                    // a lower one leaves the top as it was.
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
            if (!changed) Thread.sleep(20);
        }
    }

    /** Ends every activity shown, as the end of the process does. */
    public void stopAll() {
        // Only the top is resumed, so only it needs pausing; the lower ones were paused by launch,
        // and all are stopped and destroyed from the top down.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).stop().destroy();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public View view(String idName) {
        Activity top = top();
        return top.findViewById(top.getResources().getIdentifier(idName, "id", top.getPackageName()));
    }

    public void click(String idName) throws Exception {
        View view = view(idName);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        view.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    public void dialog(boolean yes) throws Exception {
        if (!dialogShowing()) throw new IllegalStateException("no dialog showing");
        Dialog dialog = ShadowDialog.getLatestDialog();
        int which = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        ((View) dialog.getClass().getMethod("getButton", int.class).invoke(dialog, which)).performClick();
        settle();
    }

    /** Answers the newest unanswered permission request of the activities shown, as the system dialog would. */
    public void answerPermission(boolean grant) throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.contains(request)) continue;
            answered.add(request);
            // Java zero-fills the array and 0 is PERMISSION_GRANTED, so a grant of two permissions
            // passes {0, 0} and a denial passes {-1, -1}.
            int[] results = new int[request.requestedPermissions.length];
            Application app = RuntimeEnvironment.getApplication();
            if (grant) {
                // Set app-wide as well, so later permission checks agree with the answer given to
                // the callback.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // the system's answer also ends the activity's request in progress, as dispatchRequestPermissionsResult does
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
            return;
        }
        throw new IllegalStateException("no permission request pending");
    }

    /** What the stand-ins logged (tag StandIn), in order. */
    public static List<String> standIn() {
        // This code never clears ShadowLog, so lines logged under an earlier Host in the same test
        // are included.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The messages that reached Unity, in order. */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String line : standIn()) {
            // A line such as UnityPlayer: UnitySendMessage(SDKManager, OnSDKMessage, loginSuccess)
            // loses its prefix and closing parenthesis, and the text after the last ", " gives
            // loginSuccess; a message that itself contains ", " keeps only its last piece.
            if (line.startsWith("UnityPlayer: UnitySendMessage(")) {
                String inner = line.substring("UnityPlayer: UnitySendMessage(".length(), line.length() - 1);
                messages.add(inner.substring(inner.lastIndexOf(", ") + 2));
            }
        }
        return messages;
    }
}
