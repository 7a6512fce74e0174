// Stand-in for the media SDK's video orientation.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public enum VideoOrientation {
    Portrait, Landscape
}
