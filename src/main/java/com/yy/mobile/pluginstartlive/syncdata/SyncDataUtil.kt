package com.yy.mobile.pluginstartlive.syncdata

import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.pluginstartlive.component.viewmodule.SyncDataError
import com.yy.mobile.util.json.JsonParser
import com.yymobile.core.domain.DomainManager
import com.yymobile.core.utils.CommonParamUtil
import io.reactivex.Single

/**
 * The initial data sync before a live: one query to the union channel host,
 * `GET http://<union channel host>/sync/data?<common params>`, answered with `{"code":0,"message":"..."}`.
 */
object SyncDataUtil {
    const val PATH = "/sync/data"

    class SyncDataResp {
        /**
         * Starts at -1, not 0, so a code that is never filled in counts as failure.
         */
        var code: Int = -1
        var message: String? = null
    }

    /** Succeeds on code 0; any other code, or an unreadable answer, fails with SyncDataError; an HTTP error fails with that error. */
    fun syncData(): Single<SyncDataResp> = Single.create<SyncDataResp> { emitter ->
        RequestManager.instance().submitStringQueryRequest(
                "http://${DomainManager.getWUnionChannelYyCom()}$PATH",
                CommonParamUtil.fillCommonParam(),
                ResponseListener<String> { json ->
                    val resp = try {
                        JsonParser.parseJsonObject(json, SyncDataResp::class.java)
                    } catch (e: Exception) {
                        // A parse failure becomes null, so it ends as SyncDataError instead of
                        // being thrown out of the listener.
                        null
                    }
                    when {
                        // tryOnError does not hand an error to the global handler once the Single
                        // is already done or disposed.
                        resp == null -> emitter.tryOnError(SyncDataError("bad sync answer: $json"))
                        resp.code == 0 -> emitter.onSuccess(resp)
                        else -> emitter.tryOnError(SyncDataError(resp.message))
                    }
                },
                ResponseErrorListener { emitter.tryOnError(it) })
    }
}
