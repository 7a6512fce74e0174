package com.yy.mobile.pluginstartlive.lianmai.crosschannel;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.TransferInfo;

/**
 * Builds the SDK's transfer info for a cross-channel link-mic.
 */
public class TransferInfoBuilder {
    /**
     * TransferParams holds appid second, but here appId is the fourth argument.
     */
    public TransferInfo build(long uid, long sid, long subSid, long appId, TransferInfo.FilterType filterType) {
        return new TransferInfo(uid, sid, subSid, appId, filterType);
    }
}
