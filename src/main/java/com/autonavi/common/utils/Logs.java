/*
 * Passes tag and message straight to android.util.Log at error or debug level.
 */
package com.autonavi.common.utils;

import android.util.Log;

public class Logs {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
