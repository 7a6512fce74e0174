// Stand-in for the host's event "face sticker file decompressed", posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IMobileLiveStickerClient_decompressFaceStickerFileSuccess_EventArgs {
    public final String path;

    public IMobileLiveStickerClient_decompressFaceStickerFileSuccess_EventArgs(String path) {
        this.path = path;
    }
}
