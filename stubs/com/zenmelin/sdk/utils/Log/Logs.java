/*
 * Stand-in for the framework's log helper (com.zenmelin.sdk, the program that loads this plug-in):
 * writes to android.util.Log under the given tag.
 */
package com.zenmelin.sdk.utils.Log;

import android.util.Log;

public class Logs {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The framework also writes these to its log file; here they go to android.util.Log only. */
    public static void fi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
