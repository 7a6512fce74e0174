// Stand-in for the live SDK camera's video view: a plain black View that keeps its z-order flags and last touch.
package com.yy.yylivekit.anchor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class YLKVideoView extends View {
    private boolean zOrderOnTop;
    private boolean zOrderMediaOverlay;
    private MotionEvent lastTouch;

    public YLKVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setZOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
    }

    public void setZOrderMediaOverlay(boolean overlay) {
        zOrderMediaOverlay = overlay;
    }

    public void onTouch(MotionEvent event) {
        lastTouch = MotionEvent.obtain(event);
    }

    /** Host/test hook. */
    public boolean isZOrderOnTop() {
        return zOrderOnTop;
    }

    /** Host/test hook. */
    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    /** Host/test hook: a copy of the last event passed to onTouch, or null. */
    public MotionEvent getLastTouch() {
        return lastTouch;
    }
}
