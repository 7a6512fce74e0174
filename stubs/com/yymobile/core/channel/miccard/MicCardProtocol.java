// Stand-in for the host's mic-card protocol messages.
package com.yymobile.core.channel.miccard;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicCardProtocol {
    public static class QueryMicCardRsp {
        /** One map per card; key Uint32(1) holds the cover URL. */
        public List<Map<Uint32, String>> maiCardInfo = new ArrayList<>();
    }
}
