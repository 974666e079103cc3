/*
 * Executes a script of commands against the launched app: SplashActivity is started through Host,
 * then each remaining line of the file is run as one command. The first word picks the command:
 * click, type, dialog, grant, deny and account act on the UI or the shadow AccountManager, and any
 * other word is taken as a MainActivity method name called by reflection with the other words
 * converted to its parameter types. After the launch and after every line, report prints only what
 * is new, using the three counters as positions in lists that it reads again each time. A line
 * that throws is printed and the script goes on.
 */
package com.norlavex.oswd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric from its launcher and plays the Unity game's part,
 * reading the file of lines named by -Dcalls (see README.md). Only the start profile runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private Host host;
    /**
     * Index of the first log line, toast and outside intent not yet printed; report prints from
     * here to the end and leaves the index at the list size, so each entry is printed once.
     */
    private int logsSeen = 0;
    private int toastsSeen = 0;
    private int outsideSeen = 0;

    @Test
    public void run() throws Exception {
        host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        report();
        // With no calls property, Paths.get receives null and throws NullPointerException before
        // any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The # check is made on the untrimmed line, so an indented # line is run as a
            // command.
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                execute(line.trim());
            } catch (Exception e) {
                // Method.invoke wraps the called method's own exception in
                // InvocationTargetException, so its cause is printed instead.
                System.out.println("  throws " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            report();
        }
    }

    private void execute(String line) throws Exception {
        // Example: "type name alice smith" gives words ["type", "name alice smith"], rest "name
        // alice smith" and parts ["name", "alice smith"]; a one-word line gives rest "" and parts
        // [""].
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] parts = rest.split(" ", 2);
        switch (words[0]) {
            case "click":
                host.click(rest);
                break;
            case "type":
                host.type(parts[0], parts.length > 1 ? parts[1] : "");
                break;
            case "dialog":
                // Only the exact word yes counts as yes; anything else, including nothing, is no.
                host.dialog(rest.equals("yes"));
                break;
            case "grant":
            case "deny":
                host.answerPermission(words[0].equals("grant"));
                break;
            case "account":
                // The line reads "account TYPE NAME" and Account takes the name first; with fewer
                // than two words parts[1] throws ArrayIndexOutOfBoundsException.
                shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(parts[1], parts[0]));
                break;
            default:
                call(words[0], rest);
        }
    }

    /** Calls a public method of MainActivity by name, as Unity's AndroidJavaObject.Call does. */
    private void call(String methodName, String rest) throws Exception {
        List<String> args = split(rest);
        // getMethods includes inherited public methods and has no set order, so when two overloads
        // share a name and argument count either may be the one called.
        for (Method method : MainActivity.class.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterCount() != args.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(types[i], args.get(i));
            }
            Object result = method.invoke(MainActivity.GetMainActivity(), values);
            // Void methods print nothing; a null result of another method prints "returns null".
            if (method.getReturnType() != void.class) System.out.println("  returns " + result);
            return;
        }
        throw new NoSuchMethodException("MainActivity." + methodName + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        // Integer.parseInt throws NumberFormatException on a non-number, while
        // Boolean.parseBoolean turns anything but "true" in any case into false.
        if (type == int.class) return Integer.parseInt(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        if (type.isInterface()) {
            // Unity hands a proxy of the interface (AndroidJavaProxy): each call is printed.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                // The proxy gets null for a call without arguments, printed as "()".
                System.out.println("  " + type.getSimpleName() + "." + m.getName() + (a == null ? "()" : Arrays.toString(a)));
                return null;
            });
        }
        // Since split drops empty words, the two-character token "" is how a script passes an
        // empty string; other text is passed unchanged.
        return arg.equals("\"\"") ? "" : arg;
    }

    /** Splits on spaces; a json argument in braces stays whole. */
    private static List<String> split(String rest) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // Counts open braces so spaces inside a json argument do not split it: a {"k": 1} b gives
        // a, {"k": 1} and b.
        int depth = 0;
        for (char c : rest.toCharArray()) {
            if (c == ' ' && depth == 0) {
                // Runs of spaces add no empty arguments, because an empty buffer is not kept.
                if (current.length() > 0) args.add(current.toString());
                current.setLength(0);
                continue;
            }
            if (c == '{') depth++;
            if (c == '}') depth--;
            current.append(c);
        }
        if (current.length() > 0) args.add(current.toString());
        return args;
    }

    private void report() throws Exception {
        host.settle();
        List<String> logs = Host.standIn();
        for (; logsSeen < logs.size(); logsSeen++) {
            System.out.println("  " + logs.get(logsSeen));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast's text is read from the shadow's field named text through reflection.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        for (; outsideSeen < host.outside.size(); outsideSeen++) {
            System.out.println("  started " + host.outside.get(outsideSeen).getAction());
        }
        if (host.dialogShowing()) System.out.println("  dialog showing");
        // Printed after every command, even when nothing changed, as "nothing" when Host has no
        // top activity.
        System.out.println("  on top: " + (host.top() == null ? "nothing" : host.top().getClass().getSimpleName()));
    }
}
