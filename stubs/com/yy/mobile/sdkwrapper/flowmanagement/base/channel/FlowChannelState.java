// Stand-in for the media SDK's media-channel state.
package com.yy.mobile.sdkwrapper.flowmanagement.base.channel;

public enum FlowChannelState {
    LEAVED, JOIN_SUCCESS, JOIN_FAILED
}
