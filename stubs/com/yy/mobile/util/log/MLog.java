// Stand-in for the host's logger, on android.util.Log. A non-String tag logs as its class name.
package com.yy.mobile.util.log;

import android.util.Log;

import java.util.IllegalFormatException;

public final class MLog {
    private MLog() {
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tag(tag), text(format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), text(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), text(format, args));
    }

    public static void error(Object tag, String message, Throwable t) {
        Log.e(tag(tag), String.valueOf(message), t);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
    }

    private static String text(String format, Object[] args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException | NullPointerException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
