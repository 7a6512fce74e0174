// Stand-in for the media SDK's channel-state observable: the host sets the state, observers hear of it.
package com.yy.mobile.sdkwrapper.flowmanagement.base.channel;

import com.yy.mobile.sdkwrapper.flowmanagement.base.util.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlowChannelStatusObservable {
    private static final FlowChannelStatusObservable INSTANCE = new FlowChannelStatusObservable();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile FlowChannelState state = FlowChannelState.LEAVED;

    public static FlowChannelStatusObservable getInstance() {
        return INSTANCE;
    }

    public FlowChannelState getState() {
        return state;
    }

    /** Host hook: sets the state and tells each observer onChange("FlowChannelStatusObservable"). */
    public void setState(FlowChannelState newState) {
        state = newState;
        for (Observer o : observers) {
            o.onChange("FlowChannelStatusObservable");
        }
    }

    public void subscribe(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unSubscribe(Observer observer) {
        observers.remove(observer);
    }
}
