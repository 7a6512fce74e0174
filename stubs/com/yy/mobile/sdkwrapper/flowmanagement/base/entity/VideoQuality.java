// Stand-in for the media SDK's publish quality presets.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public enum VideoQuality {
    SD, HD
}
