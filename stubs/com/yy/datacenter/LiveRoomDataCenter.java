// Stand-in for the host's live-room data center: holds the room state (camera focus enabled by default).
package com.yy.datacenter;

public enum LiveRoomDataCenter {
    INSTANCE;

    private final State state = new State();

    public State getState() {
        return state;
    }

    public static final class State {
        private volatile boolean cameraFocusEnable = true;

        public boolean isCameraFocusEnable() {
            return cameraFocusEnable;
        }

        /** Host hook. */
        public void setCameraFocusEnable(boolean enable) {
            cameraFocusEnable = enable;
        }
    }
}
