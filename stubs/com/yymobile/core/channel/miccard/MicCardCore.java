// Stand-in for the host's mic-card service: one card whose cover URL the host sets.
package com.yymobile.core.channel.miccard;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

public class MicCardCore implements IMicCardCore {
    private volatile String coverUrl;

    /** Host hook: the cover URL on the card (null: none). */
    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    @Override
    public Flowable<Object> reqQueryMicCard(long topSid, long subSid, long uid) {
        return Flowable.<Object>fromCallable(() -> {
            MicCardProtocol.QueryMicCardRsp rsp = new MicCardProtocol.QueryMicCardRsp();
            Map<Uint32, String> card = new HashMap<>();
            if (coverUrl != null) {
                card.put(new Uint32(1), coverUrl);
            }
            rsp.maiCardInfo.add(card);
            return rsp;
        });
    }
}
