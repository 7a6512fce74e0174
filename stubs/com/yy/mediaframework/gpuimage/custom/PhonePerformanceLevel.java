// Stand-in for the video SDK's phone performance levels (higher = weaker phone).
package com.yy.mediaframework.gpuimage.custom;

public enum PhonePerformanceLevel {
    Level_0,
    Level_1,
    Level_2
}
