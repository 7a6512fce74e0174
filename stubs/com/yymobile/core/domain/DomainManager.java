// Stand-in for the host's domain table: the union channel host from system property domain.unionchannel.
package com.yymobile.core.domain;

public class DomainManager {
    /** Host[:port] without scheme (callers prefix "http://"); default localhost, a leading http(s):// is dropped. */
    private static String unionChannel() {
        return System.getProperty("domain.unionchannel", "http://localhost").replaceFirst("^https?://", "");
    }

    public static String getWUnionChannelYyCom() {
        return unionChannel();
    }

    public static String getWUnionChannelTestYyCom() {
        return unionChannel();
    }
}
