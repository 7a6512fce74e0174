/*
 * Runs the anchor activity through the presenter lifecycle. onCreate installs a new VideoPublisher
 * as the shared publisher, with the RTT monitor as its video-param listener, and then subscribes
 * to the view module's warnings and scene changes. Each scene swaps the matching container
 * fragment into mobile_live_template. The live-room scene starts the network monitor and a single
 * kick subscription, and every other scene undoes both through leaveRoom. onDestroy tears down
 * what onCreate set up, and the flavour hook sees the same activity in both calls.
 */
package com.yy.mobile.pluginstartlive.template

import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.teldafen.mobile.spdt.Spdt
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.pluginstartlive.AnchorLiveActivity
import com.yy.mobile.pluginstartlive.BaseAnchorLiveViewModule
import com.yy.mobile.pluginstartlive.BaseAnchorLiveViewModule.*
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublishHolder
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublisher
import com.yy.mobile.pluginstartlive.startlivecore.AnchorNetworkMonitor
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.VideoPublishRttMonitor
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.template.adapter.LiveEndContainerAdapter
import com.yy.mobile.pluginstartlive.template.adapter.LiveFormalContainerAdapter
import com.yy.mobile.pluginstartlive.template.adapter.LivePreviewContainerAdapter
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Joins the anchor activity: the flavour's lifecycle hook, the video publisher and its listeners,
 * the container of each scene in mobile_live_template, and, in the live room, the network monitor
 * and the kick events. Punish notices are shown in the host's dialog.
 */
class AnchorTemplatePresenter : MvpPresenter<AnchorLiveActivity>() {
    /**
     * Kept so the scene and warning callbacks can reach the fragment manager; cleared in onDestroy
     * so that late callbacks return early.
     */
    private var act: AnchorLiveActivity? = null
    private var publisher: VideoPublisher? = null
    private val rttMonitor = VideoPublishRttMonitor()
    private var networkMonitor: AnchorNetworkMonitor? = null
    /**
     * Non-null only while subscribed in the live room; the null check in onScene keeps a repeated
     * FormalLive scene from subscribing twice.
     */
    private var kick: Disposable? = null
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        val activity = getView() ?: return
        act = activity
        Spdt.of(AnchorActivityLifecycle::class.java)?.onCreate(activity)
        // The publisher is registered before the view-module lookup, so it exists even when no
        // module is found and onCreate returns early; onDestroy undoes it either way.
        publisher = VideoPublisher().also {
            VideoPublishHolder.set(it)
            LiveParamManager.init(it)
            it.addPublishVideoParamsEventListener(rttMonitor)
        }
        val module = getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(activity) ?: return
        // The monitor reads the activity through a lambda, so it sees null once onDestroy has
        // cleared act; its second callback ends the live.
        networkMonitor = AnchorNetworkMonitor({ act }, { module.onLiveEnd() })
        disposables.add(module.registerWarnMsg().subscribe({ showWarn(it) }, RxUtils.errorConsumer(TAG)))
        module.registerSceneChanged { onScene(module, it) }
    }

    private fun onScene(module: BaseAnchorLiveViewModule, scene: Scene) {
        val fm = act?.supportFragmentManager ?: return
        // A destroyed fragment manager cannot commit, so scene callbacks that arrive after
        // teardown are dropped.
        if (fm.isDestroyed) return
        MLog.info(TAG, "scene: $scene")
        val adapter = when (scene) {
            Scene.Preview -> LivePreviewContainerAdapter()
            Scene.FormalLive -> LiveFormalContainerAdapter()
            Scene.LiveEnd -> LiveEndContainerAdapter()
        }
        // The container class is resolved from an empty channel param. The fragment is replaced
        // only when the slot does not already hold that class, so repeating a scene keeps the
        // existing container.
        val clz = adapter.getContainerClz(adapter.decorateParam(object : IChannelBaseParam {}))
        if (clz != null && !clz.isInstance(fm.findFragmentById(R.id.mobile_live_template))) {
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved.
            fm.beginTransaction().replace(R.id.mobile_live_template, clz.getDeclaredConstructor().newInstance())
                .commitAllowingStateLoss()
        }
        // Preview and LiveEnd both stop the monitor and drop the kick subscription here.
        if (scene != Scene.FormalLive) return leaveRoom()
        networkMonitor?.start()
        // Kicks count only in the live room: before it, a join timeout belongs to the start flow.
        if (kick == null) kick = module.registerKickEvent().observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { onKick(module, it) })
    }

    // Ends the live on any kick; only the ban kick carries a message to show.
    private fun onKick(module: BaseAnchorLiveViewModule, e: Throwable) {
        MLog.info(TAG, "kicked: $e")
        if (e is AccountKickedByPricy) SingleToastUtil.showToast(e.msg)
        module.onLiveEnd()
    }

    private fun showWarn(e: Exception) {
        val fm = act?.supportFragmentManager ?: return
        // Shown as an OK dialog with an empty title; a warning without a message gives an empty
        // body.
        getCore(IUnionDialogCore::class.java)?.showOkDialog(fm, "", e.message ?: "", "我知道了", true)
    }

    private fun leaveRoom() {
        // Tolerates null fields, so it also runs when no room was entered, as when called from
        // onDestroy.
        networkMonitor?.stop()
        kick?.dispose()
        kick = null
    }

    override fun onDestroy() {
        // The flavour hook is told first, while act still refers to the activity.
        act?.let { Spdt.of(AnchorActivityLifecycle::class.java)?.onDestroy(it) }
        leaveRoom()
        disposables.clear()
        publisher?.removePublishVideoParamsEventListener(rttMonitor)
        // Unregisters from the shared parameter manager and holder that onCreate registered with.
        LiveParamManager.unInit()
        VideoPublishHolder.set(null)
        publisher = null
        act = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "AnchorTemplatePresenter"
    }
}
