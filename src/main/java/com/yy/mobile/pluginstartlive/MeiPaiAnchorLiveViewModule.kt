/*
 * Runs the anchor side of a live room for this app variant, turning server broadcasts and kick
 * events into an ended live or a punishment notice. The init block subscribes to stop, publish,
 * punishment and multi-login-kick streams, and all those subscriptions go into
 * mCompositeDisposable, which onCleared clears. Stop broadcasts for the current actid and kick
 * events lead to onLiveEnd, which stops the live, tries to grab a camera frame, stores it in
 * screenShot and switches scene to Scene.LiveEnd. endLiveReason and punishNotify hold the why for
 * the UI to read.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs
import com.yy.mobile.pluginstartlive.media.camera.CameraPreviewInstance
import com.yy.mobile.pluginstartlive.media.camera.ScreenShotCallback
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.pluginstartlive.startlivecore.IVideoFilterCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.Pair

import protocol.server.nano.MeipaiVideoStartLive

/**
 * 美拍直播间 viewmodel
 */
class MeiPaiAnchorLiveViewModule : BaseAnchorLiveViewModule() {

    /**
     * Used both as the log tag and by the base class, which declares it.
     */
    override val TAG = "MeiPaiAnchorLiveViewModule"

    //被处罚
    val punishNotify: MutableLiveData<Pair<String, String>> by lazy {
        MutableLiveData<Pair<String, String>>().apply {
            // Starts as null, so observers see no punishment until a PopWinNotify arrives, and
            // registerWarnMsg skips this null.
            value = null
        }
    }

    /**
     * Null when the capture failed or timed out, in which case the end screen shows text instead
     * of a picture.
     */
    var screenShot: Bitmap? = null

    /**
     * First is a code (the server result as text, or MULTI_KICK_OFF_BY_OTHER) and second a reason;
     * it stays null after a normal stop with result 0.
     */
    var endLiveReason: Pair<String, String?>? = null

    /**
     * 主播直播过程中的内部异常
     */
    private class PopWinException(val code: String, val msg: String) : RuntimeException(msg)

    /**
     * Registration runs at construction, so events are handled for the whole lifetime of the view
     * model.
     */
    init {
        MLog.info(TAG, "init")
        ICoreManagerBase.getCore(IVideoFilterCore::class.java)?.init()
        registerLiveEnd()
        registerPublishResult()
        registerLivePunish()
        registerMultiKickOffNotify()

        LoginUtil.synchronizeUnionLoginState()
    }

    /**
     * Clears the current anchor, disposes every subscription made in init, then leaves the channel
     * before the base cleanup.
     */
    override fun onCleared() {
        getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo = null
        mCompositeDisposable.clear()
        getCore(IChannelCore::class.java)?.leaveChannel()

        super.onCleared()
    }

    override fun onLiveEnd(leaveAuthChannel: Boolean) {
        MLog.info(TAG, "onLiveEnd: leaveAuthChannel:$leaveAuthChannel")
        fun changeToLiveEndMode(bitmap: Bitmap?) {
            screenShot = bitmap
            // scene is set after screenShot, so an observer reacting to LiveEnd already finds the
            // bitmap.
            scene.value = Scene.LiveEnd
        }
        // The live is stopped first; the end screen follows whether or not the capture succeeds.
        getCore(IAnchorLiveCore::class.java)?.stopLive(leaveAuthChannel)
        //设置截图，如果没有截到会设置为null，展示文字信息
        mCompositeDisposable.add(captureScreenShot().timeout(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.info(TAG, "getScreenShot: complete")
                changeToLiveEndMode(it)
            }, {
                MLog.error(TAG, "getScreenShot error: ", it)
                changeToLiveEndMode(null)
            }))
    }

    /**
     * 注册直播结束事件，监听停播消息，分为主播正常停播和异常停播
     */
    private fun registerLiveEnd() {
        MLog.info(this, "registerLiveEnd")
        // Each mapped exception reaching here is only logged; the ending itself happens inside the
        // map.
        mCompositeDisposable.add(registerLiveUnusualStop().subscribe { MLog.error(TAG, "registerLiveEnd error: ", it) })
    }

    override fun registerLiveUnusualStop(): Flowable<Exception> {
        return ICoreManagerBase.getEntCore().registerBroadcast(MeipaiVideoStartLive.StopLivingRsp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .map<Exception> {
                // The reason is kept only for a non-zero result on our own actid, e.g. result 3
                // gives ("3", reason) while result 0 ends the live with no reason.
                if (it.result != 0 && it.actid == getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo?.actid)
                    endLiveReason = Pair(it.result.toString(), it.reason)
                MLog.info(TAG, "registerLiveEnd: result:${it.result}, reason:${it.reason}, actid:${it.actid}")
                // Broadcasts for another actid are logged but never end this live.
                if (it.actid == getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo?.actid)
                    onLiveEnd(false)
                RuntimeException(it.reason)
            }
    }

    private fun registerLivePunish() {
        MLog.info(this, "registerLivePunish")
        mCompositeDisposable.add(ICoreManagerBase.getEntCore().registerBroadcast(MeipaiVideoStartLive.PopWinNotify::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                MLog.error(TAG, "registerLivePunish error: $it")
                punishNotify.value = Pair(it.code, it.msg)
            })
    }

    /**
     * Turns punishNotify into a stream of PopWinException; observeForever must run on the main
     * thread, and cancelling removes the observer so the LiveData does not keep it.
     */
    override fun registerWarnMsg(): Flowable<Exception> {
        return Flowable.create<Exception>({ e ->
            val observer = Observer<Pair<String, String>> {
                it?.let {
                    e.onNext(PopWinException(it.first, it.second))
                }
            }
            punishNotify.observeForever(observer)
            e.setCancellable {
                punishNotify.removeObserver(observer)
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 美拍直播间的主播直播中重复登录被踢的通知
     */
    private fun registerMultiKickOffNotify() {
        MLog.info(TAG, "registerMultiKickOffNotify")
        mCompositeDisposable.add(RxBus.getDefault().register(IChannelLinkClient_onCurrentMultiKickNotify_EventArgs::class.java).subscribe({
            MLog.info(TAG, "registerMultiKickOffNotify: be kicked off, reason = ${it.reason}")
            // Setting the reason before onLiveEnd lets the end screen tell a kick apart from a
            // server stop.
            endLiveReason = Pair(MULTI_KICK_OFF_BY_OTHER, it.reason)  //设置为被踢
            onLiveEnd()
        }, RxUtils.errorConsumer(TAG)))
    }

    /**
     * 通过当前相机预览获取截图
     */
    private fun captureScreenShot(): Single<Bitmap> {
        // If there is no current camera nothing is emitted, and the one-second timeout in
        // onLiveEnd turns that into an error.
        return Single.create<Bitmap> { emitter ->
            CameraPreviewInstance.curCamera?.takeScreenShot(object : ScreenShotCallback {
                override fun onError(e: Throwable?) {
                    emitter.onError(e ?: Throwable("unknow error"))
                }

                override fun onTaked(bitmap: Bitmap?) {
                    bitmap?.let {
                        emitter.onSuccess(it)
                    } ?: emitter.onError(Throwable("unknow error"))
                }
            })
        }
    }

    companion object {

        //被踢
        const val MULTI_KICK_OFF_BY_OTHER = "MULTI_KICK_OFF_BY_OTHER"

        /**
         * Uses ViewModelProviders scoped to the given owner, so callers with the same owner share
         * one instance; any other context gives null.
         */
        fun get(context: Context): MeiPaiAnchorLiveViewModule? {
            if (context is Fragment) {
                return ViewModelProviders.of(context)[MeiPaiAnchorLiveViewModule::class.java]
            }
            if (context is FragmentActivity) {
                return ViewModelProviders.of(context)[MeiPaiAnchorLiveViewModule::class.java]
            }
            return null
        }
    }
}
