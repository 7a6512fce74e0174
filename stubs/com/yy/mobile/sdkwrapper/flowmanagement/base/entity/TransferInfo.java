// Stand-in for the media SDK's cross-channel transfer target.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public class TransferInfo {
    public enum FilterType {
        Video, Audio, Nil
    }

    private final long uid;
    private final long sid;
    private final long subSid;
    private final long appId;
    private final FilterType filterType;

    public TransferInfo(long uid, long sid, long subSid, long appId, FilterType filterType) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        this.appId = appId;
        this.filterType = filterType;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getAppId() {
        return appId;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    @Override
    public String toString() {
        return "TransferInfo{uid=" + uid + ", sid=" + sid + ", subSid=" + subSid + ", appId=" + appId
                + ", filterType=" + filterType + "}";
    }
}
