// Stand-in for the video SDK's constants: the extra-performance kind passed through to the camera.
package com.yy.mediaframework;

public class Constant {
    public enum ExtraPerformance {
    }
}
