// Stand-in for the host's channel service: joins move to In_Channel and report success on the buses; a test may make a join fail;
// it keeps the uids seated on the current channel's link-mic line.
package com.yymobile.core.channel;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState;
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelStatusObservable;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;
import com.yymobile.core.LiveRxBus;
import com.yymobile.core.basechannel.SessMultiKick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelLinkCore {
    private volatile ChannelState channelState = ChannelState.No_Channel;
    private volatile ChannelInfo currentChannelInfo;
    private volatile Object extendInfo;
    private volatile Object nextJoinEvent;
    private volatile SessMultiKick lastMultiKick;
    private volatile int nextFlow; // 0: flow join after the signal join, 1: before it, 2: not reported
    private volatile List<Long> seats = Collections.emptyList();

    public ChannelState getChannelState() {
        return channelState;
    }

    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    /** The extend info of the last join. */
    public Object getExtendInfo() {
        return extendInfo;
    }

    public void joinChannel(long topSid, long subSid, String password, Object extend) {
        lastMultiKick = null;
        join(topSid, subSid, extend);
    }

    public void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick kick, String password, Object extend) {
        lastMultiKick = kick;
        join(topSid, subSid, extend);
    }

    public void leaveChannel() {
        channelState = ChannelState.No_Channel;
        currentChannelInfo = null;
        seats = Collections.emptyList();
        FlowChannelStatusObservable.getInstance().setState(FlowChannelState.LEAVED);
    }

    /**
     * Joins at once: In_Channel with ChannelInfo(topSid, subSid), the join-success event on RxBus and the flow
     * state JOIN_SUCCESS (after the event, unless a test asked for another order). If a test set a failure event,
     * that event is posted instead (multi-kick events on LiveRxBus, others on RxBus) and the state stays as it was.
     */
    private void join(long topSid, long subSid, Object extend) {
        extendInfo = extend;
        Object event = nextJoinEvent;
        nextJoinEvent = null;
        if (event != null) {
            if (event instanceof MultiKickOffResEventArgs || event instanceof MultiKickOffNotifyEventArgs) {
                LiveRxBus.getInstance().post(event);
            } else {
                RxBus.getDefault().post(event);
            }
            return;
        }
        int flow = nextFlow;
        nextFlow = 0;
        currentChannelInfo = new ChannelInfo(topSid, subSid);
        seats = Collections.emptyList();
        channelState = ChannelState.In_Channel;
        if (flow == 1) FlowChannelStatusObservable.getInstance().setState(FlowChannelState.JOIN_SUCCESS);
        RxBus.getDefault().post(new IChannelLinkClient_onJoinChannelSuccess_EventArgs());
        if (flow == 0) FlowChannelStatusObservable.getInstance().setState(FlowChannelState.JOIN_SUCCESS);
    }

    /** Host/test hook: the next join reports the flow join before the signal join success. */
    public void flowFirstOnNextJoin() {
        nextFlow = 1;
    }

    /** Host/test hook: the next join reports no flow join; the host sets FlowChannelStatusObservable itself. */
    public void holdFlowOnNextJoin() {
        nextFlow = 2;
    }

    /**
     * Host/test hook: the next join posts this event instead of joining, e.g. a MultiKickOffResEventArgs,
     * IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs or ..._onRequestJoinChannelTimeout_EventArgs.
     */
    public void failNextJoin(Object event) {
        nextJoinEvent = event;
    }

    /** Host/test hook: the kick context of the last join, null when it was a plain join. */
    public SessMultiKick getLastMultiKick() {
        return lastMultiKick;
    }

    /** The uids seated on the current channel's link-mic line, in seat order (none outside a channel). */
    public List<Long> getSeats() {
        return seats;
    }

    /** Host/test hook: the users who take (or leave) the line's seats in the current channel. */
    public void setSeats(List<Long> uids) {
        seats = Collections.unmodifiableList(new ArrayList<>(uids));
    }
}
