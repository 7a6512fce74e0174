/*
 * Reactive contract for authorizing a channel from preview data, possibly emitting several
 * responses, and for leaving it.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth

import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo

import io.reactivex.Flowable
import io.reactivex.Single

interface IAuthCore {

    fun onCheckChannel(previewCoverData: PreviewInfo): Flowable<AuthRsp>

    fun onLeaveChannel(): Single<StopAuthRsp>

}
