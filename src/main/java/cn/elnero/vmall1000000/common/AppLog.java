/*
 * Thin wrappers over android.util.Log at debug, error, warn and info levels. String.valueOf turns
 * a null message into the text "null" instead of passing null on.
 */
package cn.elnero.vmall1000000.common;

import android.util.Log;

public class AppLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
