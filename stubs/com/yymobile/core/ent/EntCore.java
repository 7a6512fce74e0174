// Stand-in for the host's live server: answers start/stop-living requests from its own state; broadcasts a host/test pushes.
package com.yymobile.core.ent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import protocol.server.nano.MeipaiVideoStartLive;

public class EntCore {
    private final Subject<Object> broadcasts = PublishSubject.create().toSerialized();
    private int startResult;
    private String startReason = "";
    private int topcid = 1000001;
    private int subcid;
    private int actSeq;
    private String actid;
    private Object lastRequest;
    private EntError nextError;

    public <T> Flowable<T> registerBroadcast(Class<T> cls) {
        return broadcasts.ofType(cls).toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Answers the request (when subscribed) with a response of rspClass; unknown requests fail with EntError. */
    public <T> Flowable<T> sendAsFlowable(final Class<T> rspClass, final Object req) {
        return Flowable.fromCallable(() -> rspClass.cast(answer(req)));
    }

    private synchronized Object answer(Object req) throws EntError {
        lastRequest = req;
        if (nextError != null) {
            EntError error = nextError;
            nextError = null;
            throw error;
        }
        if (req instanceof MeipaiVideoStartLive.StartLivingReq) {
            MeipaiVideoStartLive.StartLivingRsp rsp = new MeipaiVideoStartLive.StartLivingRsp();
            rsp.result = startResult;
            rsp.reason = startReason;
            rsp.topcid = topcid;
            rsp.subcid = subcid;
            rsp.actid = "act" + (++actSeq);
            if (startResult == 0) {
                actid = rsp.actid;
            }
            return rsp;
        }
        if (req instanceof MeipaiVideoStartLive.StopLivingReq) {
            MeipaiVideoStartLive.StopLivingRsp rsp = new MeipaiVideoStartLive.StopLivingRsp();
            rsp.actid = actid == null ? "" : actid;
            actid = null;
            return rsp;
        }
        throw new EntError("no answer for " + req.getClass().getSimpleName());
    }

    // ---- host/test hooks ----

    /** Delivers a broadcast (e.g. StopLivingRsp, PopWinNotify) to registerBroadcast subscribers. */
    public void pushBroadcast(Object broadcast) {
        broadcasts.onNext(broadcast);
    }

    /** Result code and reason of later StartLivingRsp answers (0 = success, the default). */
    public synchronized void setStartLivingResult(int result, String reason) {
        startResult = result;
        startReason = reason == null ? "" : reason;
    }

    /** Channel ids handed out in StartLivingRsp (default 1000001 / 0). */
    public synchronized void setChannel(int topcid, int subcid) {
        this.topcid = topcid;
        this.subcid = subcid;
    }

    /** The next request fails with this error. */
    public synchronized void failNextRequest(EntError error) {
        nextError = error;
    }

    /** The actid of the live started and not yet stopped, or null. */
    public synchronized String getActId() {
        return actid;
    }

    /** The last request sent. */
    public synchronized Object getLastRequest() {
        return lastRequest;
    }
}
