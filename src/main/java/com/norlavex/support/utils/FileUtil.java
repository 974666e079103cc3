/*
 * Wraps one private SharedPreferences file named egls_support for getting and setting strings, and
 * loads Java properties files as UTF-8 into a map the caller supplies. setSPString writes with
 * apply, so later reads see the value at once while the disk write happens in the background.
 */
package com.norlavex.support.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

/**
 * Small stored values (one SharedPreferences file) and prop files.
 */
public class FileUtil {

    private static final String SP_NAME = "egls_support";

    public static String getSPString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setSPString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void loadPropFile(File file, Map<String, String> data) {
        Properties properties = new Properties();
        // A file that can't be opened is logged and leaves data untouched; otherwise keys already
        // in data are overwritten by the file's values.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String name : properties.stringPropertyNames()) {
            data.put(name, properties.getProperty(name));
        }
    }

}
