/*
 * Base view model for an anchor's live session: it holds the scene, live-mode, background-view and
 * preview-click LiveData, and turns kick, timeout and publish-stop signals into errors or
 * onLiveEnd calls. Kick events from RxBus are merged into one Observable that fails with one of
 * the nested exception types. A publish-result observer calls onLiveEnd once publishing reports
 * false. Exit runs the registered interceptors by level, and onCleared detaches the observers and
 * subscriptions set up here.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKick_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs
import com.yy.mobile.pluginstartlive.exitinterceptor.ExitInterceptor
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.startlivecore.livekit.ILiveKitPublishCore
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.sdkwrapper.login.event.KickoffEventArgs
import com.yy.mobile.ui.BaseLiveViewModule
import com.yy.mobile.util.log.MLog
import com.yymobile.core.media.LiveConfigType
import com.yymobile.core.media.SceneBehaveLiveData

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Observer

abstract class BaseAnchorLiveViewModule : BaseLiveViewModule() {

    val scene: MutableLiveData<Scene> by lazy(SceneLiveDataSupplier)

    /**
     * 当前直播模式
     */
    val curBehave: MutableLiveData<LiveConfigType> by lazy {
        SceneBehaveLiveData()
    }

    val backgroundView by lazy {
        // Setting null explicitly gives the LiveData a value, so a new observer receives null once
        // instead of nothing.
        MutableLiveData<View?>().apply { value = null }
    }

    /**
     * 场景切换前置点击事件
     */
    val previewClicked by lazy {
        MutableLiveData<Unit?>().apply { value = null }
    }

    private var sceneObserver: android.arch.lifecycle.Observer<Scene>? = null

    class AccountKickedPasswordChanged : Exception()
    class AccountKickedByPricy(val msg: String) : Exception()
    class AccountKickedByDevice : Exception()
    class ChannelKickedByDevice : Exception()
    class ChannelKickedByTimeout : Exception()


    var mCompositeDisposable = CompositeDisposable()


    var mExitInterceptors = mutableSetOf<ExitInterceptor>()

    companion object {
        /**
         * Returns the view model kept in the owner's ViewModelProviders scope, so repeated calls
         * with the same owner give the same instance; any other context gives null.
         */
        fun get(context: Context): BaseAnchorLiveViewModule? {
            return when (context) {
                is Fragment -> {
                    ViewModelProviders.of(context)[MeiPaiAnchorLiveViewModule::class.java]
                }
                is FragmentActivity -> {
                    ViewModelProviders.of(context)[MeiPaiAnchorLiveViewModule::class.java]
                }
                else -> {
                    null
                }
            }

        }
    }

    /**
     * 场景切换监听条件
     */
    fun registerSceneChanged(onSceneChanged: (Scene) -> Unit) {
        // observeForever ignores lifecycle, so the observer stays attached until onCleared removes
        // it; only the latest observer is kept in sceneObserver.
        sceneObserver = SceneChangedObserver(onSceneChanged)
        sceneObserver?.let { scene.observeForever(it) }

    }

    /**
     * 当开始直播返回时
     */
    fun onAnchorExit(fragmentManager: FragmentManager, context: Context) {
        // Interceptors run highest level first (levels 3 then 1), each receiving onLiveEnd as a
        // callback; the first one returning true stops the rest, and if none intercepts, nothing
        // happens.
        mExitInterceptors.sortedByDescending {
            it.level
        }.forEach {
            if (it.intercept({ onLiveEnd() }, fragmentManager, context)) {
                return
            }
        }

    }

    /**
     * 开播异常停止
     */
    abstract fun registerLiveUnusualStop(): Flowable<Exception>

    /**
     * 开播异常警告
     */
    abstract fun registerWarnMsg(): Flowable<Exception>

    /**
     * 直播结束
     */
    abstract fun onLiveEnd(leaveAuthChannel: Boolean = true)


    var mPublishObserver: Observer? = null


    protected fun registerPublishResult() {

        if (mPublishObserver == null) {
            // Built once and reused on later calls; only an explicit false ends the live, so null
            // or any other value is just logged.
            mPublishObserver = Observer { _, isPublishing ->
                MLog.info(TAG, "registerPublishResult $isPublishing")
                if (isPublishing == false) {
                    onLiveEnd()
                }
            }
        }
        MLog.info(TAG, "registerPublishResult: add observer:$mPublishObserver")
        // If getCore returns null or the core has no observable, no observer is added.
        getCore(ILiveKitPublishCore::class.java)?.publishResultObservable?.addObserver(mPublishObserver)

    }

    /**
     * 被kick下线
     */
    open fun registerKickEvent(): Observable<Any> {
        return Observable.merge(
            RxBus.getDefault().register<KickoffEventArgs>(KickoffEventArgs::class.java).map {
                // Throwing inside map ends the merged stream with that error; resCode 10, 12 and
                // 13 each map to their own exception, and any other code passes the event through.
                when {
                    it.resCode == 10 -> throw AccountKickedByDevice()
                    it.resCode == 12 -> throw AccountKickedPasswordChanged()
                    // For resCode 13 the message embeds resMsg so the subscriber can show the ban
                    // reason directly.
                    it.resCode == 13 -> throw AccountKickedByPricy("您因${it.resMsg}被系统封号")
                    else -> it

                }
            },
            RxBus.getDefault().register<IChannelLinkClient_onCurrentMultiKick_EventArgs>(IChannelLinkClient_onCurrentMultiKick_EventArgs::class.java).map {
                // Any multi-kick event, whatever its content, ends the stream with
                // ChannelKickedByDevice.
                throw ChannelKickedByDevice()
            },
            RxBus.getDefault().register<IChannelLinkClient_onCurrentMultiKickNotify_EventArgs>(IChannelLinkClient_onCurrentMultiKickNotify_EventArgs::class.java).map {
                throw ChannelKickedByDevice()
            },
            RxBus.getDefault().register<IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs>(IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs::class.java).map {
                // A join-channel timeout ends the stream with ChannelKickedByTimeout.
                throw ChannelKickedByTimeout()
            })


    }

    override fun onCleared() {
        mPublishObserver?.let {
            MLog.info(TAG, "onCleared: remove observer:$it")
            // Removes the same instance that registerPublishResult added, so the core no longer
            // calls into a cleared view model.
            getCore(ILiveKitPublishCore::class.java)?.publishResultObservable?.deleteObserver(it)
        }
        // clear disposes every subscription but leaves the container usable.
        mCompositeDisposable.clear()
        sceneObserver?.let {
            scene.removeObserver(it)
        }
        super.onCleared()
    }

}
