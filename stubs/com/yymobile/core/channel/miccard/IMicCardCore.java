// Stand-in for the host's mic-card service interface (the anchor's card, holding the cover).
package com.yymobile.core.channel.miccard;

import io.reactivex.Flowable;

public interface IMicCardCore {
    /** Emits a MicCardProtocol.QueryMicCardRsp. */
    Flowable<Object> reqQueryMicCard(long topSid, long subSid, long uid);
}
