package com.yy.mobile.pluginstartlive.lianmai.inchannel.repo

import com.yy.mobile.pluginstartlive.lianmai.inchannel.establish.LineSeatInfo
import io.reactivex.Observable

/**
 * The host's link-mic seat service, looked up through the core registry.
 */
interface LineRepository {
    /** The users seated on the line in the channel (topSid, subSid). */
    fun querySessionInfo(topSid: Long, subSid: Long): Observable<List<LineSeatInfo>>
}
