/*
 * Writes messages to the Android log under one fixed tag, at info level for log and at debug level
 * for debug.
 */
package com.brabenia.ssk.api;

import android.util.Log;

public class Logger {

    private static final String TAG = "ssk";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
