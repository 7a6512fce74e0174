// Stand-in for the live server's start-live protocol messages (nano protobuf style: public fields).
package protocol.server.nano;

/**
 * Holds start-live and stop-live request and answer fields plus a pop-up notice; strings default
 * to empty.
 */
public final class MeipaiVideoStartLive {
    public static final class StartLivingReq {
        public String title = "";
        public String photo = "";
        public String tag = "";
        public String local = "";
        public long mpUid;
        public String terminal = "";
    }

    public static final class StartLivingRsp {
        public int result;
        public String reason = "";
        public String actid = "";
        public int topcid;
        public int subcid;
    }

    public static final class StopLivingReq {
    }

    public static final class StopLivingRsp {
        public int result;
        public String actid = "";
        public String reason = "";
    }

    public static final class PopWinNotify {
        public String code = "";
        public String msg = "";
    }
}
