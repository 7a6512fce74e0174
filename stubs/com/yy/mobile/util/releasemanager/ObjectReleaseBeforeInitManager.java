// Stand-in for the host's "release the previous one before init" manager: one live object per type.
package com.yy.mobile.util.releasemanager;

import java.util.HashMap;
import java.util.Map;

public final class ObjectReleaseBeforeInitManager {
    private static final ObjectReleaseBeforeInitManager INSTANCE = new ObjectReleaseBeforeInitManager();
    private final Map<String, ReleaseBeforeInitObject> current = new HashMap<>();

    public interface ReleaseBeforeInitObject {
        void onInit();

        void onRelease();

        String getType();
    }

    public static ObjectReleaseBeforeInitManager getInstance() {
        return INSTANCE;
    }

    /** Releases the earlier live object of the same type, then inits this one. */
    public void callInit(ReleaseBeforeInitObject obj) {
        ReleaseBeforeInitObject prev;
        synchronized (this) {
            prev = current.put(obj.getType(), obj);
        }
        if (prev != null && prev != obj) {
            prev.onRelease();
        }
        obj.onInit();
    }

    /** Releases the object if it is still the live one of its type (once). */
    public void callRelease(ReleaseBeforeInitObject obj) {
        boolean live;
        synchronized (this) {
            live = current.get(obj.getType()) == obj;
            if (live) {
                current.remove(obj.getType());
            }
        }
        if (live) {
            obj.onRelease();
        }
    }
}
