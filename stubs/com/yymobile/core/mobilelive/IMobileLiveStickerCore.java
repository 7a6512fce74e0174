// Stand-in for the host's sticker state service interface.
package com.yymobile.core.mobilelive;

public interface IMobileLiveStickerCore {
    boolean isUsingFaceSticker();

    /** The sticker of the given type in use, or null. */
    Object getCurrentSticker(int type);

    void removeSticker(Object sticker);
}
