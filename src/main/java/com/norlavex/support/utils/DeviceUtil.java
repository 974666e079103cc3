/*
 * Static readers of device facts from Build, ActivityManager, StatFs, /proc and /sys, each called
 * on its own with no shared state. Storage sizes are in bytes, and external storage is reported as
 * 0 unless mounted; memory figures come from a fresh MemoryInfo on each call. The file readers
 * swallow read errors: getCoreModel falls back to Build.HARDWARE and the frequency readers return
 * 0.
 */
package com.norlavex.support.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts: model, system, memory, storage and processor.
 */
public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        // Prefixes the release string, giving for example "Android 9".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String[] getABIS() {
        return Build.SUPPORTED_ABIS;
    }

    public static long getAvailableRAM(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalRAM(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getAvailableROM() {
        // Bytes available to apps on the data partition, read fresh on each call.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalROM() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableSD() {
        // Only MEDIA_MOUNTED passes, so absent, unmounted or read-only storage all report 0.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSD() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCoreModel() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The first line that starts with either key and holds a colon wins;
                    // "Hardware\t: XYZ" gives "XYZ" after trimming.
                    if ((line.startsWith("Hardware") || line.startsWith("model name")) && line.indexOf(':') >= 0) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } finally {
                // Closed in finally, so the early return from inside the loop still releases the
                // file.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no line matches or the file can't be opened.
        return Build.HARDWARE;
    }

    public static int getCoreNum() {
        // Counts the processors currently available to the runtime, not a fixed hardware figure.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * In kHz; 0 when unreadable.
     */
    public static long getCPUMaxFreq() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /**
     * 0 when unreadable.
     */
    public static long getGPUMaxFreq() {
        return readLong("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static long readLong(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line = reader.readLine();
                // Only the first line is read: an empty file gives 0, and text that isn't a whole
                // number throws NumberFormatException, which is caught below and also gives 0.
                return line == null ? 0 : Long.parseLong(line.trim());
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

}
