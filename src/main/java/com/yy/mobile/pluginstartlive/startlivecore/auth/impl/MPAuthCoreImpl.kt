/*
 * Sends the start-live and stop-live requests through the core returned by
 * ICoreManagerBase.getEntCore() and turns each server reply into the auth layer's response types.
 * onCheckChannel builds the request from the preview info. A nonzero result is thrown as an
 * MPAuthError inside map, so subscribers get it on the error path rather than as a value, and a
 * zero result becomes an AuthRsp. onLeaveChannel sends an empty stop request and keeps only the
 * first reply as a Single. The two calls share no state.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.pluginstartlive.startlivecore.auth.AuthRsp
import com.yy.mobile.pluginstartlive.startlivecore.auth.IAuthCore
import com.yy.mobile.pluginstartlive.startlivecore.auth.StopAuthRsp
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Flowable
import io.reactivex.Single
import protocol.server.nano.MeipaiVideoStartLive

/**
 * 开播权鉴
 */
@DartsRegister(dependent = IAuthCore::class)
class MPAuthCoreImpl : IAuthCore {

    companion object {
        private const val TAG = "MPAuthCoreImpl"
    }


    /**
     * 开播权鉴
     *
     * @param previewCoverData
     * @return
     */
    override fun onCheckChannel(previewCoverData: PreviewInfo): Flowable<AuthRsp> {

        // Only the title, cover path and tag come from the preview; every other field is a fixed
        // constant.
        val req = MeipaiVideoStartLive.StartLivingReq().apply {
            title = previewCoverData.mConversation
            photo = previewCoverData.mCoverPath
            tag = previewCoverData.mPopularLabel
            local = ""
            mpUid = 0
            terminal = "android"
        }

        return ICoreManagerBase.getEntCore().sendAsFlowable(
                MeipaiVideoStartLive.StartLivingRsp::class.java, req
        ).map {
            MLog.info(TAG, "recive auth result,code:" + it.result + ", reason:" + it.reason +
                    ", actId:" + it.actid + ", sid:" + it.topcid)

            //注意权鉴完成之后需要错误处理,通过异常错误流通知
            return@map if (it.result != 0) {
                // Server codes missing from AuthFailCode collapse to UNKNOWN_ERROR, so the raw
                // number is lost in the error, although the log line above still records it.
                val errorCode = AuthFailCode.fromCode(it.result)
                val errorMsg = it.reason

                // Throwing inside an RxJava map ends the Flowable with onError carrying this
                // error. topcid and subcid are widened to Long for sid and ssid.
                throw MPAuthError(
                    errorCode,
                    errorMsg,
                    it.topcid.toLong(),
                    it.subcid.toLong()
                )

            } else {
                // result is always 0 on this branch, and reason and actid are passed through
                // unchanged.
                AuthRsp(
                        it.result,
                        it.topcid,
                        it.subcid,
                        it.reason,
                        it.actid
                )
            }

        }
    }

    override fun onLeaveChannel(): Single<StopAuthRsp> {

        // firstOrError takes the first reply and cancels the upstream. If the stream completes
        // without emitting, the Single fails with NoSuchElementException.
        return ICoreManagerBase.getEntCore().sendAsFlowable(
                MeipaiVideoStartLive.StopLivingRsp::class.java, MeipaiVideoStartLive.StopLivingReq()
        ).map {
            StopAuthRsp(
                    it.result,
                    it.actid,
                    it.reason
            )
        }.firstOrError()
    }
}
