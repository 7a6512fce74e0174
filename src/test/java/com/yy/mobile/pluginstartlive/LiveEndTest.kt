/*
 * Robolectric tests of how a running broadcast ends and how network trouble is shown to the
 * anchor. Most tests go live through goLive: it stores a cover and a label, opens the anchor
 * screen with the publish state set to Idle, taps start and waits for Scene.FormalLive. Each test
 * then injects one trigger, such as a broadcast on the ent core, an RxBus event or a Publisher
 * callback, and waits for Scene.LiveEnd. The network tests install a TestScheduler as RxJava's
 * computation scheduler, so countdowns move only when the test advances it. tearDown destroys the
 * activity and resets RxJavaPlugins, so neither carries into the next test.
 */
package com.yy.mobile.pluginstartlive

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onCurrentMultiKickNotify_EventArgs
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs
import com.yy.mobile.pluginstartlive.component.cover.preview.MobileLiveFilterSelectComponent
import com.yy.mobile.pluginstartlive.exitinterceptor.ExitInterceptor
import com.yy.mobile.pluginstartlive.media.camera.CameraPreviewInstance
import com.yy.mobile.pluginstartlive.preview.VideoPreviewLayout
import com.yy.mobile.pluginstartlive.startlivecore.AnchorNetworkMonitor
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.PublisherState.InnerState
import com.yy.mobile.pluginstartlive.startlivecore.VideoPublishRttMonitor
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLiveEndComponentContainer
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.sdkwrapper.login.event.KickoffEventArgs
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.utils.IConnectivityCore.ConnectivityState
import com.yymobile.core.utils.IConnectivityCore.ConnectivityState.*
import com.yy.yylivekit.anchor.Publisher
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import protocol.server.nano.MeipaiVideoStartLive.*
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class LiveEndTest {
    /**
     * Held so tearDown can walk the activity through pause, stop and destroy; it stays null in
     * tests that never open the screen, and then the ?. chain does nothing.
     */
    private var ctl: ActivityController<AnchorLiveActivity>? = null
    /**
     * Shared ent core: tests push server broadcasts through it and read lastRequest to learn
     * whether the client itself sent a stop request.
     */
    private val ent = ICoreManagerBase.getEntCore()
    /**
     * Takes effect only after a test passes it to setComputationSchedulerHandler; work scheduled
     * before that keeps the real computation scheduler.
     */
    private val clock = TestScheduler()
    /**
     * Weak-network toast text; it is compared with equals, so it must match the shown text
     * exactly.
     */
    private val weak = "当前网络状况欠佳，有可能影响直播效果，请检查网络"

    @After
    fun tearDown() {
        ctl?.pause()?.stop()?.destroy()
        // Undoes the computation-scheduler handler installed by the network tests, so later tests
        // run timed work on real schedulers again.
        RxJavaPlugins.reset()
    }

    /**
     * The publish state is forced to Idle before the screen opens because the anchor core is
     * shared, so each test starts from the same state whatever earlier tests left; the !! make a
     * test fail at once if the core or the view module is absent.
     */
    private fun open(): Pair<AnchorLiveActivity, MeiPaiAnchorLiveViewModule> {
        StartLiveHost.install()
        getCore(IAnchorLiveCore::class.java)!!.setPublishState(InnerState.Idle)
        ctl = openAnchorScreen()
        return ctl!!.get() to MeiPaiAnchorLiveViewModule.get(ctl!!.get())!!
    }

    /**
     * Cover URL and label are stored first because the preview check refuses to start without both
     * (see PreviewRulesTest). before runs after the screen opens and before the start tap, so a
     * test can open panels whose removal at live end it then checks.
     */
    private fun goLive(before: (AnchorLiveActivity) -> Unit = {}): Pair<AnchorLiveActivity, MeiPaiAnchorLiveViewModule> {
        StartLiveHost.install()
        CommonPref.instance().putString(PreviewViewModel.COVER_URL, "file:///cover.jpg")
        CommonPref.instance().putString(PreviewViewModel.LABEL, "唱歌")
        val (a, m) = open()
        before(a)
        (a.findViewById<View>(R.id.tv_startlive).parent as View).performClick()
        // Returns only once the scene has reached FormalLive, so every caller begins inside the
        // live room.
        waitFor("live room") { m.scene.value == Scene.FormalLive }
        return a to m
    }

    private fun ended(m: MeiPaiAnchorLiveViewModule) = waitFor("live end") { m.scene.value == Scene.LiveEnd }
    /**
     * True when the last request sent through the ent core was a StopLivingReq, meaning the client
     * reported the end itself; a live ended by the server's matching stop broadcast expects false.
     */
    private fun leftAuth() = ent.lastRequest is StopLivingReq
    /**
     * Joins the text of every TextView under v depth-first, each followed by "|": a group holding
     * TextViews "a" and "b" gives "a|b|", and other views add nothing.
     */
    private fun texts(v: View): String = if (v is TextView) "${v.text}|"
        else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""
    /**
     * Looks through every dialog shown so far and keeps the last one still showing whose text
     * contains the reconnect marker text; the result is that dialog's joined text, or null when no
     * such overlay is up.
     */
    private fun hud() = ShadowDialog.getShownDialogs().map { texts(it.window!!.decorView) to it }
        .lastOrNull { it.second.isShowing && it.first.contains("重连中") }?.first
    /**
     * First mm:ss-shaped part of the overlay text, such as "01:15"; null when the overlay is
     * absent.
     */
    private fun counter() = Regex("\\d\\d:\\d\\d").find(hud() ?: "")?.value
    /**
     * Posts a connectivity change from one state to another on the default RxBus, the event the
     * network monitor listens for.
     */
    private fun net(from: ConnectivityState, to: ConnectivityState) =
        RxBus.getDefault().post(IConnectivityClient_onConnectivityChange_EventArgs(from, to))

    @Test
    fun stopBroadcastOfThisLiveEndsItIntoTheEndScene() {
        // The beauty panel is opened before the start tap so the test can later check that ending
        // the live removes it.
        val (a, m) = goLive { it.findViewById<View>(R.id.mImgMeiyan).performClick() }
        val fm = a.supportFragmentManager
        assertNotNull(fm.findFragmentByTag(MobileLiveFilterSelectComponent::class.java.name))
        ent.pushBroadcast(StopLivingRsp().apply { result = 5; actid = "other" })
        waitFor { true }
        assertTrue(Publisher.getInstance().isPublishing)
        assertEquals(Scene.FormalLive, m.scene.value)
        ent.pushBroadcast(StopLivingRsp().apply { result = 7; reason = "违规"; actid = ent.actId })
        ended(m)
        assertEquals(Pair("7", "违规"), m.endLiveReason)
        assertNotNull(m.screenShot)
        assertFalse(Publisher.getInstance().isPublishing)
        assertEquals(InnerState.Idle, getCore(IAnchorLiveCore::class.java)!!.getPublishState())
        assertFalse(leftAuth())
        // The end container is awaited on its own rather than assumed at the scene change, before
        // the leftovers are checked.
        waitFor("end container") { fm.findFragmentById(R.id.mobile_live_template) is MPLiveEndComponentContainer }
        assertNull(fm.findFragmentByTag(MobileLiveFilterSelectComponent::class.java.name))
        assertTrue(a.findViewById<VideoPreviewLayout>(R.id.videoPreviewLayout).isReleased)
        assertNull(shadowOf(a.findViewById<View>(R.id.mobile_live_template)).onTouchListener)
    }

    @Test
    fun publishDropEndsTheLiveWithoutScreenshotAfterOneSecond() {
        val (_, m) = goLive()
        CameraPreviewInstance.releaseCamera()
        // Taken just before the failure fires, so the measured gap covers the delay to the end
        // scene and not the set-up.
        val t0 = System.currentTimeMillis()
        Publisher.getInstance().firePublishFail(2, 1, "drop")
        ended(m)
        assertTrue(System.currentTimeMillis() - t0 >= 1000)
        assertNull(m.screenShot)
        assertTrue(leftAuth())
    }

    @Test
    fun multiKickNotifyEndsTheLiveWithItsReason() {
        val (_, m) = goLive()
        RxBus.getDefault().post(IChannelLinkClient_onCurrentMultiKickNotify_EventArgs("另一台设备"))
        ended(m)
        assertEquals(Pair(MeiPaiAnchorLiveViewModule.MULTI_KICK_OFF_BY_OTHER, "另一台设备"), m.endLiveReason)
        assertTrue(leftAuth())
    }

    @Test
    fun banKickEndsTheLiveShowingItsMessageOtherCodesDont() {
        val (_, m) = goLive()
        RxBus.getDefault().post(KickoffEventArgs(11, "x"))
        waitFor { true }
        assertEquals(Scene.FormalLive, m.scene.value)
        RxBus.getDefault().post(KickoffEventArgs(13, "刷屏"))
        ended(m)
        assertEquals("您因刷屏被系统封号", ShadowToast.getTextOfLatestToast())
        assertTrue(leftAuth())
    }

    @Test
    fun networkLossInTheLiveRoomShowsCounterAndEndsAt120s() {
        val (_, m) = goLive()
        // Installed after goLive, so only work scheduled from here on runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        net(NetworkWifi, NetworkUnavailable); waitFor { true }
        clock.advanceTimeBy(1, SECONDS); waitFor { true }
        assertTrue(hud()!!.contains("2分钟后如果\n仍然连接不上，则会自动关闭直播…"))
        assertEquals("00:00", counter())
        clock.advanceTimeBy(75, SECONDS); waitFor { true }
        assertEquals("01:15", counter())
        net(NetworkUnavailable, NetworkMobile); waitFor { true }
        assertNull(hud())
        net(NetworkMobile, NetworkUnavailable); waitFor { true }
        clock.advanceTimeBy(121, SECONDS)
        ended(m)
        assertNull(hud())
        assertTrue(leftAuth())
    }

    @Test
    fun monitorActsOnlyOnEdgesAndCountsALossOnce() {
        val (a, _) = open()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        var timeouts = 0
        val mon = AnchorNetworkMonitor({ a }, { timeouts++ })
        mon.start()
        // Neither Wifi to Mobile nor Unavailable to Unavailable is a change into loss, so no
        // overlay appears.
        net(NetworkWifi, NetworkMobile); net(NetworkUnavailable, NetworkUnavailable); waitFor { true }
        assertNull(hud())
        net(NetworkMobile, NetworkUnavailable); waitFor { true }
        clock.advanceTimeBy(60, SECONDS)
        // A second change into Unavailable 60 s in does not restart the loss, and Mobile to Wifi
        // does not end it because it does not start from Unavailable, so the overlay stays.
        net(NetworkWifi, NetworkUnavailable); net(NetworkMobile, NetworkWifi); waitFor { true }
        assertNotNull(hud())
        // 60 + 61 = 121 s after the first loss is past the 120 s limit: the timeout runs once and
        // the overlay is removed.
        clock.advanceTimeBy(61, SECONDS); waitFor { true }
        assertEquals(1, timeouts)
        assertNull(hud())
        // A further 300 s brings no second timeout, so one loss is counted once.
        clock.advanceTimeBy(300, SECONDS); waitFor { true }
        assertEquals(1, timeouts)
        mon.stop()
    }

    @Test
    fun poorUploadInTheLiveRoomShowsWeakNetworkToast() {
        goLive()
        Publisher.getInstance().fireUploadInfo(0, 600)
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == weak }
    }

    @Test
    fun weakNetworkToastThresholdsAndThrottle() {
        StartLiveHost.install()
        val mon = VideoPublishRttMonitor()
        mon.onVideoUploadInfoEvent(14, 599)
        assertEquals(0, ShadowToast.shownToastCount())
        mon.onVideoUploadInfoEvent(15, 0)
        // Together these two calls show one toast: at least one of them reaches a limit, and a
        // second toast inside the throttle window is dropped.
        mon.onVideoUploadInfoEvent(0, 600)
        assertEquals(1, ShadowToast.shownToastCount())
        // Moving lastShowLossToast back by reflection ages the last toast without sleeping: 29 s
        // back is still inside the window, and 30 s back in total is not, so a second toast
        // appears.
        val last = VideoPublishRttMonitor::class.java.getDeclaredField("lastShowLossToast").apply { isAccessible = true }
        last.setLong(mon, last.getLong(mon) - 29_000)
        mon.onVideoUploadInfoEvent(0, 600)
        assertEquals(1, ShadowToast.shownToastCount())
        last.setLong(mon, last.getLong(mon) - 1_000)
        mon.onVideoUploadInfoEvent(0, 600)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(weak, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun popWinNotifyShowsAWarningDialog() {
        open()
        ent.pushBroadcast(PopWinNotify().apply { code = "1"; msg = "涉嫌违规，请整改" })
        waitFor("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("涉嫌违规，请整改", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun exitAsksInterceptorsFromTheTopAndStopsAtTheFirst() {
        val (a, m) = open()
        val asked = mutableListOf<Int>()
        listOf(1 to true, 3 to false, 2 to true).forEach { (lv, stop) ->
            m.mExitInterceptors.add(object : ExitInterceptor {
                override val level = lv
                override fun intercept(onLiveEnd: () -> Unit, fm: android.support.v4.app.FragmentManager, context: android.content.Context): Boolean {
                    asked += lv
                    if (stop) onLiveEnd()
                    return stop
                }
            })
        }
        m.onAnchorExit(a.supportFragmentManager, a)
        assertEquals(listOf(3, 2), asked)
        ended(m)
    }
}
