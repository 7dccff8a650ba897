/*
 * Static helpers that read manifest meta-data, the app's label and the running process's name.
 * Meta-data reads fall back to an empty Bundle, so a missing block or package yields the getters'
 * default values.
 */
package com.ralvazo.lwsy.rel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * Reads the current process and the application's manifest meta-data.
 */
public class Utils {

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app without a meta-data block gets an empty Bundle instead of null, so callers
            // can read from it directly.
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Matches the running processes against this process id and returns null when none
        // matches. AppStartTest puts an entry named with a :push suffix here to act as a non-main
        // process.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean getTeaEnabled(Context context) {
        // False when the key is absent.
        return getMetaData(context).getBoolean("Tea_Enabled", false);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getMetaValue(Context context, String key, int defaultValue) {
        Object value = getMetaData(context).get(key);
        // Any stored type is turned into text; with the key absent and a defaultValue of 0, the
        // result is "0".
        return value != null ? String.valueOf(value) : String.valueOf(defaultValue);
    }

    public static int getAppID(Context context) {
        // Bundle.getInt gives 0 when the key is missing or its value is not an int.
        return getMetaData(context).getInt("Q1_AppId");
    }
}
