/*
 * Fetches a URL's body as UTF-8 text with HttpURLConnection on a new background thread and posts
 * the result to a main-thread Handler for the callback. Each call starts its own thread, so
 * concurrent calls may finish in any order.
 */
package com.norlavex.support.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the text at an http address off the main thread.
 */
public class StringUtil {

    public interface OnLoadStringCallback {
        void onLoaded(String content);
    }

    /**
     * The callback runs on the main thread; a failed load is logged and not called back.
     */
    public static void uriToString(final String uri, final OnLoadStringCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String content;
                try {
                    content = load(uri);
                } catch (IOException e) {
                    LogUtil.debug("StringUtil -> uriToString(" + uri + "):" + e);
                    return;
                }
                // Building the Handler on the main Looper lets this background thread post without
                // a Looper of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onLoaded(content);
                    }

                });
            }

        }).start();
    }

    private static String load(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                StringBuilder builder = new StringBuilder();
                // Joins lines with '\n' but adds none after the last, so "a\nb\n" comes back as
                // "a\nb", and "\r\n" endings also become '\n'.
                String line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                    if (line != null) {
                        builder.append('\n');
                    }
                }
                return builder.toString();
            } finally {
                reader.close();
            }
        } finally {
            // Disconnect runs after the reader closes, even when reading throws.
            connection.disconnect();
        }
    }

}
