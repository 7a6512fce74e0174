// Stand-in for the host's touch-event helper: distance between two points.
package mobile.yy.com.toucheventbus;

public final class TouchEventHandlerUtil {
    private TouchEventHandlerUtil() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
