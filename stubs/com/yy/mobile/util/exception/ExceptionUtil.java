// Stand-in for the host's "throw in debug or log" helper: here it logs.
package com.yy.mobile.util.exception;

import com.yy.mobile.util.log.MLog;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static void throwOrWriteLog(String tag, String message) {
        MLog.error(tag, message);
    }
}
