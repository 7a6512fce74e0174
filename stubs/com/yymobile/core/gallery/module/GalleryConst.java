// Stand-in for the host gallery's constants: the photo quality asked of the picker.
package com.yymobile.core.gallery.module;

public class GalleryConst {
    public enum PhotoQuality {
        LIVE_COVER
    }
}
