package com.norlavex.support.utils;

import android.content.Context;

/**
 * Looks up resource ids by name, in the flavors base package when one is set.
 */
public class ResUtil {

    private static String flavorsBasePackage;

    public static void setFlavorsBasePackage(String basePackage) {
        flavorsBasePackage = basePackage;
    }

    public static int getStringId(Context context, String name) {
        String pkg = FormatUtil.isEmpty(flavorsBasePackage) ? context.getPackageName() : flavorsBasePackage;
        return context.getResources().getIdentifier(name, "string", pkg);
    }

}
