// Stand-in for the host's cross-plug-in API registry (none registered by default).
package com.yy.mobile.replugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiBridge {
    private static final Map<Class<?>, Object> APIS = new ConcurrentHashMap<>();

    private ApiBridge() {
    }

    public static <T> T getApi(Class<T> cls) {
        return cls.cast(APIS.get(cls));
    }

    /** Host hook; a null api removes the entry. */
    public static <T> void register(Class<T> cls, T api) {
        if (api == null) {
            APIS.remove(cls);
        } else {
            APIS.put(cls, api);
        }
    }
}
