// Stand-in for the host's small collection helpers.
package com.yy.mobile.util;

import java.util.Collection;

public final class FP {
    private FP() {
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Object[] a) {
        return a == null || a.length == 0;
    }
}
