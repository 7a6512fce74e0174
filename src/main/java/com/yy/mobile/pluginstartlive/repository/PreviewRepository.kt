/*
 * Fetches two kinds of start-live preview data through a lazily created singleton: a popular-label
 * list from a flavor- and environment-specific endpoint, delivered through LiveData, and the
 * logged-in user's approved cover URL from a mic-card query, delivered through a Flowable. The
 * endpoint is chosen once in the companion. Each request method builds its own result holder, so
 * callers observe per-call results and nothing is cached between calls.
 */
package com.yy.mobile.pluginstartlive.repository

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils

import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.ANCHORHEYTAP
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.pluginstartlive.component.cover.preview.entity.CoverInfo
import com.yy.mobile.pluginstartlive.component.cover.preview.entity.PopularLabelEntity
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.miccard.IMicCardCore
import com.yymobile.core.channel.miccard.MicCardProtocol
import com.yymobile.core.domain.DomainManager
import com.yymobile.core.utils.CommonParamUtil

import io.reactivex.Flowable

class PreviewRepository {

    companion object {

        const val TAG = "PreviewRepository"

        /**
         * Resolved once when the companion initializes: three flavor branches each pick a test or
         * production endpoint from EnvUriSetting, and any other flavor throws, so an unsupported
         * build fails on first use of the class rather than on each request.
         */
        val POPULAR_LIST_URL = when (Spdt.currentFlavor()) {
            is MEIPAI -> {
                when (EnvUriSetting.getUriSetting()) {
                    EnvUriSetting.Test -> "http://${DomainManager.getWUnionChannelTestYyCom()}/material/mat_mpHotTag/78"
                    else -> "http://" + DomainManager.getWUnionChannelYyCom() + "/material/mat_mpHotTag/78"
                }
            }

            is ANCHORVIVO -> {
                when (EnvUriSetting.getUriSetting()) {
                    EnvUriSetting.Test -> "http://wtest-partner1.live.example/material/mat_vivoHotTag/97"
                    else -> "http://w-partner1.live.example/material/mat_vivoHotTag/97"
                }
            }

            is ANCHORHEYTAP -> {
                when (EnvUriSetting.getUriSetting()) {
                    EnvUriSetting.Test -> "http://wtest-partner2.live.example/material/mat_oppoHotTag/7"
                    else -> "http://w-partner2.live.example/material/mat_oppoHotTag/7"
                }
            }

            else -> throw IllegalAccessException("找王小明申请魔方配置url")
        }

        @Volatile
        private var instance: PreviewRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second null check inside synchronized stops two racing threads from each creating an
         * instance.
         */
        fun getInstance(): PreviewRepository = instance ?: synchronized(this) { instance
                ?: PreviewRepository().also { instance = it } }
    }

    fun requestPopularLabelList(): LiveData<List<PopularLabelEntity.PopularLabel>>? {
        MLog.info(TAG, "-- requestPopularLabelList request url = ${POPULAR_LIST_URL}")

        // A new LiveData is made on each call; a request error only writes a log, so this holder
        // then never receives a value.
        val result = MutableLiveData<List<PopularLabelEntity.PopularLabel>>()
        RequestManager.instance().submitStringQueryRequest(
            POPULAR_LIST_URL,
            CommonParamUtil.fillCommonParam(),
            ResponseListener<String> { json ->
                MLog.info(TAG, "-- requestPopularLabelList json data = $json")
                val entity = JsonParser.parseJsonObject(json, PopularLabelEntity::class.java)
                // postValue hands the value to the main thread, so it works whichever thread runs
                // this listener.
                result.postValue(entity.data)
            },
             ResponseErrorListener{ MLog.error(TAG, "-- requestPopularLabelList error msg = $it")
            })

        return result
    }

    @SuppressLint("CheckResult")
    fun requestCover(): Flowable<String>? {
        return ICoreManagerBase.getCore(IMicCardCore::class.java)
                .reqQueryMicCard(0, 0, LoginUtil.getUid())
                .map {
                    // The query emits an untyped item; a wrong type, or an empty card list in
                    // parseCoverInfo, throws inside map and reaches subscribers as onError.
                    val info = parseCoverInfo(it as MicCardProtocol.QueryMicCardRsp)
                    MLog.info("PreviewViewModel", "-- requestCover resp info = $info")

                    // Example: a first card with a non-empty key-1 value yields that URL, while a
                    // missing or empty value gives CoverInfo(false, "") and the stream emits "".
                    if (info.alreadyPassed) {
                        return@map info.coverUrl
                    }

                    return@map ""
                }
    }

    private fun parseCoverInfo(protocol: MicCardProtocol.QueryMicCardRsp): CoverInfo {
        val first = protocol.maiCardInfo.first() as Map<*, *>
        // key 1 of the first card holds the cover url
        val coverUrl = first[Uint32(1)] as String?

        return if (!TextUtils.isEmpty(coverUrl)) {
            // The !! cannot fail here because TextUtils.isEmpty is true for null.
            CoverInfo(true, coverUrl!!)
        } else {
            CoverInfo(false, "")
        }
    }
}
