// Stand-in for the video SDK's beauty filter kinds.
package com.yy.mediaframework.gpuimage;

public enum FilterType {
    STBeauty,
    BeautyFace
}
