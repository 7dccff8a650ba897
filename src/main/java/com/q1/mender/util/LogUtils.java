/*
 * Sends debug and error messages to the Android log under the one tag, Mender.
 */
package com.q1.mender.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Mender";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
