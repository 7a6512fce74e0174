// Stand-in for the live SDK's global entry: keeps the media configs set on it.
package com.yy.yylivekit;

import java.util.HashMap;
import java.util.Map;

public class YLKLive {
    private static final YLKLive INSTANCE = new YLKLive();
    private final Map<Integer, Map<Integer, Integer>> configs = new HashMap<>();

    public static YLKLive instance() {
        return INSTANCE;
    }

    /** Merges the key/values into the configs of the given type. */
    public synchronized void setConfigs(int type, Map<Integer, Integer> values) {
        Map<Integer, Integer> map = configs.get(type);
        if (map == null) {
            map = new HashMap<>();
            configs.put(type, map);
        }
        map.putAll(values);
    }

    /** Host/test hook: a copy of the configs of a type. */
    public synchronized Map<Integer, Integer> getConfigs(int type) {
        Map<Integer, Integer> map = configs.get(type);
        return map == null ? new HashMap<Integer, Integer>() : new HashMap<>(map);
    }
}
