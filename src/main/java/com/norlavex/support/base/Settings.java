/*
 * Process-wide static fields holding app meta-data, device facts, storage paths and prop-file
 * contents; nothing in this class computes them, so each keeps its default until other code
 * assigns it. Strings start as empty text rather than null, so readers can concatenate or compare
 * them before they are filled. Numbers start at zero, and the Drawable, File and Map fields start
 * as null.
 */
package com.norlavex.support.base;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Map;

/**
 * What EglsBase gathers at init and the platform reads: the app's meta-data, the device's facts,
 * the storage folders and the prop files.
 */
public class Settings {

    public static int sdkMode = 0;
    public static boolean isIncludeAGM = false;
    public static boolean isIncludeAGS = false;
    public static boolean isIncludeAGP = false;

    public static int eglsPublishmentArea;
    public static int eglsPlatformServer;
    /**
     * Starts at -1 rather than 0, so an unassigned pay channel differs from channel 0.
     */
    public static int eglsPayChannel = -1;
    public static String eglsAppId = "";

    public static int targetApi;
    public static int deviceApi;
    public static String packageName = "";
    public static String labelName = "";
    public static Drawable appIconDrawable;
    public static String sdkName = "";
    public static String sdkVersion = "";
    public static String permissionContent = "";

    public static String language = "";
    public static String country = "";
    public static String localName = "";

    public static int deviceOrientation;
    public static int devicePhysicalWidth;
    public static int devicePhysicalHeight;
    public static int deviceDisplayWidth;
    public static int deviceDisplayHeight;
    public static int deviceDensityDpi;
    public static float deviceScaledDensity;
    public static float deviceDensity;
    public static float deviceXdpi;
    public static float deviceYdpi;
    public static int deviceVirtualBarSize;
    public static String deviceModel = "";
    public static String deviceVersion = "";
    public static String deviceBrand = "";
    /**
     * An empty array rather than null, so loops and length checks work before the real list is
     * stored.
     */
    public static String[] deviceABIS = new String[0];
    public static long deviceAvailableRAM;
    public static long deviceTotalRAM;
    public static long deviceAvailableROM;
    public static long deviceTotalROM;
    public static long deviceAvailableSD;
    public static long deviceTotalSD;
    public static String deviceCoreModel = "";
    public static int deviceCoreNum;
    public static long deviceCPUMaxFreq;
    public static long deviceGPUMaxFreq;
    public static String deviceIPv4 = "";

    public static String sdRootDir = "";
    public static String externalFileDir = "";
    public static String externalCacheDir = "";
    public static String internalFileDir = "";
    public static String internalCacheDir = "";

    /**
     * Both files are null until assigned, and isLoadPropFile starts as false.
     */
    public static File sysPropFile;
    public static File gamePropFile;
    /**
     * FileUtil.loadPropFile adds entries into a map it is given and creates none, so these must be
     * assigned before being passed there.
     */
    public static Map<String, String> sysPropData;
    public static Map<String, String> gamePropData;
    public static boolean isLoadPropFile = false;
}
