/*
 * Thin wrappers that pass tag and message straight to Android's info and error logs.
 */
package cn.norrovia.core;

import android.util.Log;

/**
 * UL日志
 */
public class ULLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
