// Stand-in for the media SDK's publish business info (a business type, 0 = none).
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class BuzInfo {
    private final int buzType;

    public BuzInfo() {
        this(0);
    }

    public BuzInfo(int buzType) {
        this.buzType = buzType;
    }

    public int getBuzType() {
        return buzType;
    }
}
