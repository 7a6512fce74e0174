// Stand-in for the host's sticker state service: the current sticker per type and the face-sticker flag the host sets.
package com.yymobile.core.mobilelive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileLiveStickerCore implements IMobileLiveStickerCore {
    private final Map<Integer, Object> current = new ConcurrentHashMap<>();
    private volatile boolean usingFaceSticker;

    @Override
    public boolean isUsingFaceSticker() {
        return usingFaceSticker;
    }

    @Override
    public Object getCurrentSticker(int type) {
        return current.get(type);
    }

    @Override
    public void removeSticker(Object sticker) {
        if (sticker != null) {
            current.values().remove(sticker);
        }
    }

    /** Host hook. */
    public void setUsingFaceSticker(boolean using) {
        usingFaceSticker = using;
    }

    /** Host hook: the sticker in use for a type (null clears it). */
    public void setCurrentSticker(int type, Object sticker) {
        if (sticker == null) {
            current.remove(type);
        } else {
            current.put(type, sticker);
        }
    }
}
