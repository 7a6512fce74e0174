/*
 * Process-wide holder of the video encoding parameters for normal live and 中转连麦 streaming. init
 * registers it as a listener on a publisher, so each quality switch replaces currentLiveParams.
 * unInit unregisters it and clears the stored parameters. Normal parameters come from an
 * INormalLiveParamsManager that is looked up lazily in the core registry. queryTransCodeMicParam
 * sends the normal parameters to the Publisher to get 连麦 encode settings and stores the result in
 * transMicLiveParam. It falls back to a built-in JSON config, parsed on an IO thread, when there
 * are no normal parameters or the query fails.
 */
package com.yy.mobile.pluginstartlive.media.liveparam

import com.google.gson.Gson
import com.yy.mediaframework.base.VideoEncoderType
import com.yy.mobile.pluginstartlive.media.liveparam.entity.BaseParamConfig
import com.yy.mobile.pluginstartlive.media.liveparam.entity.MicParamConfig
import com.yy.mobile.pluginstartlive.media.publisher.IVideoPublisher
import com.yy.mobile.pluginstartlive.media.publisher.listener.PublishVideoParamsEventListener
import com.yy.mobile.util.FP
import com.yy.mobile.util.log.MLog
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.anchor.VideoParams
import com.yy.yylivekit.model.LinkMicEncodeParams

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import com.yymobile.core.ICoreManagerBase

object LiveParamManager : PublishVideoParamsEventListener {

    private const val TAG = "LiveParamManager"

    /**
     * Volatile, so a write on one thread is visible to readers on other threads. The setter logs
     * every assignment.
     */
    @Volatile
    var currentNormalLiveParam: LiveParam? = null
        set(value) {
            MLog.info(TAG, "setNormalLiveParam: $value")
            field = value
        }

    /**
     * Set only inside this object, either by the 连麦 query callback or by the default-config parse
     * on the IO scheduler. It is null until one of those finishes, and again after unInit.
     */
    @Volatile
    var transMicLiveParam: LiveParam? = null
        private set

    /**
     * 直播/连麦时的视频编码参数，目前该数据会在推流过程中被修改
     */
    var currentLiveParams: LiveParam? = null
        private set

    private val encodeTypeModifier = VideoEncodeTypeModifier()

    /**
     * Kept from init until unInit so the listener is removed from the same publisher it was added
     * to.
     */
    private var publisher: IVideoPublisher? = null

    /**
     * 常规直播参数管理
     */
    private val normalLiveParamsManager: INormalLiveParamsManager? by lazy {
        // Resolved on first access and cached. A null from the registry also stays cached, and
        // every caller below handles that null.
        ICoreManagerBase.getCore(INormalLiveParamsManager::class.java)
    }

    /**
     * Fallback 连麦 config that Gson parses into MicParamConfig. setMic1LiveParams reads only the
     * first mic1 entry and the H.265 连麦 settings from it.
     */
    private const val defaultLinkMicEncodeConfig = "{\"265LianmaiConfig\":{\"encode_id\":220,\"encode_param\":\"gop_d" +
            "uration=2:keyint=48:min-keyint=48\",\"on\":0},\"code\":[{\"bitrate\":600,\"framerate" +
            "\":24,\"height\":640,\"minBitrate\":200,\"width\":368},{\"bitrate\":600,\"framerate\":2" +
            "4,\"height\":640,\"minBitrate\":0,\"width\":368}],\"mic1\":[{\"bitrate\":810,\"framerat" +
            "e\":24,\"height\":544,\"minBitrate\":200,\"width\":368},{\"bitrate\":600,\"framerate\":2" +
            "4,\"height\":480,\"minBitrate\":200,\"width\":320}],\"mic2\":[{\"bitrate\":600,\"broadnum" +
            "\":1,\"framerate\":24,\"height\":600,\"minBitrate\":200,\"model\":0,\"width\":400},{\"bitra" +
            "te\":500,\"broadnum\":2,\"framerate\":24,\"height\":600,\"minBitrate\":200,\"model\":1,\"wi" +
            "dth\":400}],\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}}"

    /**
     * onSwitchQuality receives publisher events only after this call.
     */
    fun init(publisher: IVideoPublisher) {
        MLog.info(TAG, "init: ")
        this.publisher = publisher
        this.publisher?.addPublishVideoParamsEventListener(this)
    }

    /**
     * 业务退出后，释放资源
     */
    fun unInit() {
        MLog.info(TAG, "unInit: ")
        publisher?.removePublishVideoParamsEventListener(this)
        publisher = null
        currentLiveParams = null
        currentNormalLiveParam = null
        // Resets the normal params manager too, but the lazy reference to it stays cached for
        // later sessions.
        normalLiveParamsManager?.unInit()
        transMicLiveParam = null
    }

    /**
     * Without a manager this emits an error, as a Single cannot emit null.
     */
    fun asyncGetNormalLiveParam(): Single<LiveParam?> =
        normalLiveParamsManager?.asyncGetNormalLiveParam() ?: Single.error(IllegalStateException("no normal live params manager"))

    /**
     * 常规直播时的视频编码参数
     */
    fun getNormalLiveParam(): LiveParam? = normalLiveParamsManager?.normalLiveParam

    /**
     * 中转连麦时查询mic1配置，获取连麦码流的分辨率、码率、帧率、编码类型以及编码参数等。
     * 没有常规直播参数时采用默认的连麦配置。
     */
    fun queryTransCodeMicParam() {
        // The normal live VideoParams are the anchor for the query. They also supply the encode
        // type and encode param of the 连麦 stream.
        val anchorParam = normalLiveParamsManager?.normalVideoParam
        if (anchorParam == null) {
            MLog.info(TAG, "[bug] queryTransCodeMicParam: null param")
            // 采用默认的连麦配置
            parseMic1ParamsFromDefaultConfig(null)
            return
        }

        // Any non-zero qualityType, or a null or empty list, falls back to the default config. The
        // fallback still keeps the anchor's encode type and encode param.
        val callback = object : Publisher.QueryLinkMicEncode {
            override fun onLinkMicEncodeConfigResult(
                result: MutableList<LinkMicEncodeParams>?,
                qualityType: Int
            ) {
                MLog.info(TAG, "onLinkMicEncodeConfigResult, qualityType:$qualityType")
                if (qualityType != 0 || result == null) {
                    MLog.error(TAG, "[bug] 中转连麦参数查询失败，采用默认的连麦配置，qualityType:$qualityType")
                    parseMic1ParamsFromDefaultConfig(anchorParam)
                    return
                }
                if (result.isEmpty()) {
                    MLog.error(TAG, "[bug] 中转连麦参数查询失败，采用默认的连麦配置")
                    parseMic1ParamsFromDefaultConfig(anchorParam)
                    return
                }
                for (p in result) {
                    MLog.info(
                        TAG,
                        "[minPubSubByteRate]" + p.getMinPubSubByteRate()
                            .toString() + ",[codeId]" + p.getCodeId() + "[profile]" + p.getProfile() + "[width]" + p.getWidth() + "[height]" + p.getHeight()
                    )
                }

                // Only the first returned entry becomes the mic1 setting; the loop above only logs
                // the entries.
                val mic1Params = result[0]
                MLog.info(
                    TAG,
                    "queryTransCodeMicParam mic1Param=" + mic1Params.toString() + "encodeId=" + mic1Params.getCodeId() + "&height" + mic1Params.getHeight() + "&vecode" + mic1Params.getVCode()
                )

                // A null anchor encode type becomes hardware H.264 and a null encode param becomes
                // an empty string. Unlike the default-config path, this path does not pass the
                // type through VideoEncodeTypeModifier.
                val videoParams = VideoParams(
                    mic1Params.getWidth(), mic1Params.getHeight(), mic1Params.getBitRate(),
                    mic1Params.getFrameRate(), anchorParam.encodeType ?: VideoEncoderType.HARD_ENCODER_H264,
                    anchorParam.encodeParam ?: ""
                )
                transMicLiveParam = LiveParam(videoParams)
                MLog.info(TAG, "onLinkMicEncodeConfigResult: " + transMicLiveParam)
            }
        }
        // The result arrives only through the callback above, which is where transMicLiveParam is
        // set.
        Publisher.getInstance().asyncQueryLinkMicEncodeConfig(
            anchorParam, false, callback
        )
    }

    private fun parseMic1ParamsFromDefaultConfig(normalParam: VideoParams?) {
        // Parsing runs on the IO scheduler. There is no observeOn, so setMic1LiveParams also runs
        // on that IO thread.
        parseServerLinkMicConfig(defaultLinkMicEncodeConfig)
            .subscribeOn(Schedulers.io())
            .subscribe({
                setMic1LiveParams(normalParam, it)
            }, {
                MLog.error(TAG, "parseMic1ParamsFromDefaultConfig error: $it")
            })
    }

    private fun parseServerLinkMicConfig(rsp: String): Observable<MicParamConfig> {
        // On success it emits one config and completes; if Gson throws, it emits the exception as
        // an error instead.
        return Observable.create<MicParamConfig> { emitter ->
            try {
                val config = Gson().fromJson(rsp, MicParamConfig::class.java)
                emitter.onNext(config)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun setMic1LiveParams(normalParam: VideoParams?, micParamConfig: MicParamConfig) {
        // mic1
        val params = micParamConfig.getMic1List()
        // When the mic1 list is empty or its first entry is null, the method returns without
        // touching transMicLiveParam, so any earlier value stays.
        if (FP.empty(params)) {
            MLog.error(TAG, "empty mic1List")
            return
        }
        val config = params?.get(0)
        if (config == null) {
            MLog.error(TAG, "null config from mic1List")
            return
        }
        // Missing or non-positive values are filled in before the VideoParams is built.
        config.ensureParams()

        // 连麦编码类型
        val normalLiveEncodeType = normalParam?.encodeType ?: VideoEncoderType.HARD_ENCODER_H264
        // The normal live type, hardware H.264 when absent, is passed to the modifier together
        // with the H.265 连麦 settings. The modifier returns the type the 连麦 stream uses.
        val encodeType = encodeTypeModifier.modifyInLianMai(
            normalLiveEncodeType, micParamConfig.getH265LianMaiConfig()
        )
        var encodeParam = normalParam?.encodeParam ?: ""
        val h265LianMaiConfig = micParamConfig.getH265LianMaiConfig()
        // The H.265 encode param replaces the normal one only when all three hold: the switch is
        // 1, the chosen type is hardware H.265, and the param is non-empty.
        if (h265LianMaiConfig?.getSwitchOn() == 1
            && encodeType == VideoEncoderType.HARD_ENCODER_H265
        ) {
            val param = h265LianMaiConfig.getEncodeParam()
            if (param != null) {
                if (param.isNotEmpty()) {
                    encodeParam = param
                }
            }
        }

        val lianMaiParam = VideoParams(
            config.getWidth(), config.getHeight(), config.getBitrate(),
            config.getFramerate(), encodeType, encodeParam
        )
        MLog.info(TAG, "setMic1LiveParams: lianMaiParam:$lianMaiParam")
        this.transMicLiveParam = LiveParam(lianMaiParam)
    }

    /**
     * Mutates the config in place and checks each field on its own. For example, width 0 with
     * height 640 becomes 368x640, and bitrate -1 becomes 810.
     */
    private fun BaseParamConfig.ensureParams() {
        if (getWidth() <= 0) {
            setWidth(368)
        }
        if (getHeight() <= 0) {
            setHeight(544)
        }
        if (getBitrate() <= 0) {
            setBitrate(810)
        }
        if (getFramerate() <= 0) {
            setFramerate(24)
        }
    }

    /**
     * 切换清晰度状态事件回调
     */
    override fun onSwitchQuality(videoParams: VideoParams?) {
        // A null from the publisher leaves the previous currentLiveParams in place rather than
        // clearing it.
        if (videoParams != null) {
            currentLiveParams = LiveParam(videoParams)
        }
    }

    /**
     * This callback and all those below it have empty bodies, so these publisher events leave the
     * stored parameters unchanged.
     */
    override fun onSuggestDynamicBitrateEvent(bitrate: Int) {
    }

    override fun onEncodeEncParam(param: String?) {
    }

    /**
     * 视频首帧回调
     */
    override fun onVideoEncodeFirstFrame() {
    }

    /**
     * 视频编码类型回调
     */
    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
    }

    /**
     * 码流分辨率回调
     */
    override fun onVideoEncodeResolution(width: Int, height: Int) {
    }

    /**
     * 码流数据回调
     */
    override fun onVideoEncodeData(
        data: ByteArray?,
        len: Int,
        pts: Long,
        dts: Long,
        frameType: Int,
        encodeType: VideoEncoderType?
    ) {
    }

    /**
     * 视频上行质量数据
     */
    override fun onVideoUploadInfoEvent(packetLossRate: Int, rtt: Int) {
    }

    /**
     * 码率回调
     */
    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
    }
}
