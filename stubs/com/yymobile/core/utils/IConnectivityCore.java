// Stand-in for the host's connectivity service: its network states (changes arrive as RxBus events).
package com.yymobile.core.utils;

public interface IConnectivityCore {
    enum ConnectivityState {
        NetworkUnavailable,
        NetworkWifi,
        NetworkMobile
    }
}
