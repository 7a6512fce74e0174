// Stand-in for the host's live event bus (LiveRxBus): a second bus of the same kind as RxBus.
package com.yymobile.core;

import com.yy.mobile.RxBus;

public final class LiveRxBus extends RxBus {
    private static final LiveRxBus INSTANCE = new LiveRxBus();

    public static LiveRxBus getInstance() {
        return INSTANCE;
    }
}
