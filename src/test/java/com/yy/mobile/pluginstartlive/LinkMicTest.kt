/*
 * Robolectric tests of link-mic and live-parameter behaviour. They cover the in-channel link-mic
 * layout and the cross-channel link-mic started from ShowChannelComponent. They also check how
 * normal and transfer-mic video params are picked and turned into media configs, the publisher
 * changes made by TransLianmaiHelper, and the line state manager, roles and session checker. Tests
 * that need a live room go through goLive, and endLive stops the process-wide live core after each
 * test. Timed behaviour runs on a TestScheduler installed as the computation scheduler by
 * withTestClock.
 */
package com.yy.mobile.pluginstartlive

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.yy.mediaframework.base.VideoEncoderType.HARD_ENCODER_H264
import com.yy.mediaframework.base.VideoEncoderType.HARD_ENCODER_H265
import com.yy.mobile.pluginstartlive.component.ShowChannelComponent
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.lianmai.crosschannel.TransLianmaiHelper
import com.yy.mobile.pluginstartlive.lianmai.crosschannel.TransferParams
import com.yy.mobile.pluginstartlive.lianmai.inchannel.establish.LineSeatInfo
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineInviterImpl
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineSessionChecker
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineState.Idle
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineState.Lining
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineStateManager
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParam
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.media.liveparam.getFitVideoParams
import com.yy.mobile.pluginstartlive.media.liveparam.toLiveParam
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublishHolder
import com.yy.mobile.pluginstartlive.media.publisher.VideoPublisher
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.TransferInfo.FilterType
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoQuality
import com.yy.mobile.uniondif.AppIdConfig
import com.yy.mobile.util.pref.CommonPref
import com.yy.yylivekit.YLKLive
import com.yy.yylivekit.anchor.Publisher
import com.yy.yylivekit.anchor.VideoParams
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.media.LiveConfigType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class LinkMicTest {
    private val pub = Publisher.getInstance()
    /**
     * Runs every task queued on the main looper, so posted view changes take effect before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Builds a 720x1280, 30 fps video param with the given encoder type and encode param "p"; def
     * is stored as isDefault, and 1 marks the default entry.
     */
    private fun vp(type: com.yy.mediaframework.base.VideoEncoderType?, def: Int = 0) =
            VideoParams(720, 1280, 1000000, 900000, 500000, 1500000, 30, type, "p", 720, 1280, 30, true).apply { isDefault = def }

    /**
     * Saves a cover URL and a label before opening, so the preview already has both when start is
     * clicked.
     */
    private fun goLive(): AnchorLiveActivity {
        StartLiveHost.install()
        // the live core and the param manager are process-wide: end what an earlier test left running
        ICoreManagerBase.getCore(IAnchorLiveCore::class.java)!!.stopLive(false)
        LiveParamManager.unInit()
        CommonPref.instance().putString(PreviewViewModel.COVER_URL, "file:///cover.jpg")
        CommonPref.instance().putString(PreviewViewModel.LABEL, "唱歌")
        val activity = openAnchorScreen().get()
        (activity.findViewById<View>(R.id.tv_startlive).parent as View).performClick()
        // The scene moves to FormalLive asynchronously, so the test polls for it.
        waitFor("live room") { MeiPaiAnchorLiveViewModule.get(activity)!!.scene.value == Scene.FormalLive }
        return activity
    }

    /**
     * Runs after every test, failed ones included, so no live carries over into the next test.
     */
    @After
    fun endLive() { ICoreManagerBase.getCore(IAnchorLiveCore::class.java)?.stopLive(false) }

    /**
     * Only work scheduled on the computation scheduler while body runs is driven by the manual
     * clock; all RxJava plugins are reset afterwards, even on failure.
     */
    private fun <T> withTestClock(body: (TestScheduler) -> T): T {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try { return body(clock) } finally { RxJavaPlugins.reset() }
    }

    @Test
    fun linkMicBehaviourPutsPreviewAndPeerVideoSideBySide() {
        val activity = goLive()
        val behave = MeiPaiAnchorLiveViewModule.get(activity)!!.curBehave
        repeat(2) { behave.value = LiveConfigType.LianMai } // a second link-mic value replaces the background
        idle()
        val w = activity.resources.displayMetrics.widthPixels
        // Each video takes half the width at 4:3; with w = 720, h = 720 / 1.333… = 540.
        val h = (w / (4 / 3f)).toInt()
        // The videos sit below the status bar by the link-mic top margin.
        val top = activity.resources.getDimension(R.dimen.lianmai_video_margin_top).toInt() + ImmersionBar.getStatusBarHeight(activity)
        val preview = activity.findViewById<View>(R.id.videoPreviewLayout)
        val lp = preview.layoutParams as FrameLayout.LayoutParams
        // The anchor's own preview takes the left half, aligned to the top.
        assertEquals(listOf(w / 2, h, top, Gravity.TOP or Gravity.LEFT), listOf(lp.width, lp.height, lp.topMargin, lp.gravity))
        // The second-mic slot holds one group: a black background view, then the peer's video on
        // mic 1, aligned to the parent's right.
        val mic = activity.findViewById<ViewGroup>(R.id.fl_second_mic_video).getChildAt(0) as ViewGroup
        val bg = mic.getChildAt(0)
        val peer = mic.getChildAt(1) as AudienceVideoView
        assertEquals(android.graphics.Color.BLACK, (bg.background as ColorDrawable).color)
        assertTrue(peer.isShown && peer.isVideoEnable && peer.videoId.micNo == 1)
        val plp = peer.layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(w / 2, h, top, RelativeLayout.TRUE), listOf(plp.width, plp.height, plp.topMargin, plp.rules[RelativeLayout.ALIGN_PARENT_RIGHT]))
        // Background and peer share one LayoutParams instance, so the background covers exactly
        // the peer's area.
        assertSame(plp, bg.layoutParams)

        // Back in normal mode, the preview returns to match_parent (-1) with no top margin, the
        // slot empties, and the peer video is disabled with no video id.
        behave.value = LiveConfigType.Normal
        idle()
        assertEquals(listOf(-1, -1, 0), (preview.layoutParams as FrameLayout.LayoutParams).run { listOf(width, height, topMargin) })
        assertEquals(0, mic.childCount)
        assertFalse(peer.isVideoEnable || peer.videoId != null)
    }

    @Test
    fun showChannelStartsAndStopsTheCrossChannelLinkMic() {
        val activity = goLive()
        CommonPref.instance().putLong("SP_UID_KEY", 0)
        CommonPref.instance().putLong("SP_SID_KEY", 0)
        // Adds a fresh ShowChannelComponent over the activity content and returns its view once
        // the queued work has run.
        fun place() = ShowChannelComponent().also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            idle()
        }.view!!
        val v = place()
        val tv = v.findViewById<TextView>(R.id.tv_cur_channel_id)
        val ch = ICoreManagerBase.getChannelLinkCore().currentChannelInfo
        // The label uses ObservableChannel's toString format, and setting the sid through the live
        // core updates it immediately.
        assertEquals("sid:${ch.topSid} ssid:${ch.subSid}", tv.text.toString())
        ICoreManagerBase.getCore(IAnchorLiveCore::class.java)!!.observableChannel.setSid(42)
        assertEquals("sid:42 ssid:${ch.subSid}", tv.text.toString())

        val uidField = v.findViewById<EditText>(R.id.et_cross_uid)
        v.findViewById<EditText>(R.id.et_cross_sid).setText("3003")
        val pk = v.findViewById<View>(R.id.btn_change_to_pk)
        // An empty uid and a non-numeric uid both show the input toast and leave the publisher
        // with no other channel.
        for (text in listOf("", "20x2")) {
            ShadowToast.reset()
            uidField.setText(text)
            pk.performClick()
            assertEquals("请输入uid和频道号", ShadowToast.getTextOfLatestToast())
            assertNull(pub.otherChannel)
        }
        uidField.setText("2002")
        // A valid pair switches to cross link-mic. sid and subSid both take the entered channel
        // with no filter and the pk business type. The transfer-mic params become the publisher's
        // and the current params, and their transfer media configs are applied.
        pk.performClick()
        idle()
        val behave = MeiPaiAnchorLiveViewModule.get(activity)!!.curBehave
        assertEquals(LiveConfigType.CrossLianMai, behave.value)
        assertEquals(listOf(2002L, 3003L, 3003L, FilterType.Nil), pub.otherChannel.run { listOf(uid, sid, subSid, filterType) })
        assertEquals(AppIdConfig.getAppIds().pkLianmaiType, pub.buzInfo.buzType)
        val trans = LiveParamManager.transMicLiveParam!!
        assertSame(trans.videoParams, pub.videoParams)
        assertSame(trans.videoParams, LiveParamManager.currentLiveParams!!.videoParams)
        assertEquals(trans.getMediaConfigs(true), YLKLive.instance().getConfigs(0))

        // Normal mode clears the other channel and the business type and restores the normal
        // params with their non-transfer configs.
        v.findViewById<View>(R.id.btn_change_to_normal).performClick()
        idle()
        assertEquals(LiveConfigType.Normal, behave.value)
        assertNull(pub.otherChannel)
        assertEquals(0, pub.buzInfo.buzType)
        val normal = LiveParamManager.currentNormalLiveParam!!
        assertSame(normal.videoParams, pub.videoParams)
        assertSame(normal.videoParams, LiveParamManager.currentLiveParams!!.videoParams)
        assertEquals(normal.getMediaConfigs(false), YLKLive.instance().getConfigs(0))

        // A new component shows the ids from the last successful switch, so they persist across
        // instances.
        val again = place()
        assertEquals(listOf("2002", "3003"), listOf(R.id.et_cross_uid, R.id.et_cross_sid).map { again.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun liveParamsComeFromThePublisherAndItsLinkMicQuery() {
        // The publisher's params are swapped for the default plus an H264 entry and restored
        // afterwards, even on failure.
        val orig = pub.availableVideoParams
        val def = orig.single { it.isDefault == 1 }
        pub.setAvailableVideoParams(linkedSetOf(def, vp(HARD_ENCODER_H264)))
        try {
            goLive()
            // The normal params are the publisher's default object itself, not a copy.
            assertSame(def, LiveParamManager.currentNormalLiveParam!!.videoParams)
            assertSame(def, LiveParamManager.currentLiveParams!!.videoParams)
            // The transfer-mic params match the default's size, code rate, frame rate and encoder.
            val trans = LiveParamManager.transMicLiveParam!!.videoParams
            assertEquals(listOf(def.width, def.height, def.codeRate, def.frameRate, def.encodeType),
                    listOf(trans.width, trans.height, trans.codeRate, trans.frameRate, trans.encodeType))
        } finally {
            pub.setAvailableVideoParams(orig)
        }
    }

    @Test
    fun transMicParamsFallBackToTheDefaultConfig() {
        StartLiveHost.install()
        val orig = pub.availableVideoParams
        // Resets the manager, reruns the transfer-mic query and waits for its result.
        fun query(): VideoParams {
            LiveParamManager.unInit()
            LiveParamManager.queryTransCodeMicParam()
            waitFor("trans-mic params") { LiveParamManager.transMicLiveParam != null }
            return LiveParamManager.transMicLiveParam!!.videoParams
        }
        try {
            pub.setAvailableVideoParams(null)
            // With no publisher params, the normal-param lookup fails with IllegalStateException.
            LiveParamManager.asyncGetNormalLiveParam().test().assertError(IllegalStateException::class.java)
            // Transfer-mic params then fall back to a fixed 368x544, 24 fps H264 config with an
            // empty encode param.
            assertEquals(listOf(368, 544, 810000, 24, HARD_ENCODER_H264, ""), query().run { listOf(width, height, codeRate, frameRate, encodeType, encodeParam) })
            pub.setAvailableVideoParams(setOf(vp(HARD_ENCODER_H265, 1)))
            // With an H265 default and one failed link-mic query, the fallback keeps the same
            // fixed values but takes the default's encode param "p".
            pub.failNextLinkMicQuery(1)
            assertEquals(listOf(368, 544, 810000, 24, HARD_ENCODER_H264, "p"), query().run { listOf(width, height, codeRate, frameRate, encodeType, encodeParam) })
        } finally {
            pub.setAvailableVideoParams(orig)
        }
    }

    @Test
    fun paramRules() {
        // a has no encoder type, b is the H264 default, and c is H265 but not default.
        val a = vp(null)
        val b = vp(HARD_ENCODER_H264, 1)
        val c = vp(HARD_ENCODER_H265)
        // The default wins. Without one, c is chosen over a, whose encoder type is null, and an
        // empty set gives null.
        assertSame(b, linkedSetOf(a, b, c).getFitVideoParams())
        assertSame(c, linkedSetOf(a, c).getFitVideoParams())
        assertNull(emptySet<VideoParams>().getFitVideoParams())

        fun fields(p: VideoParams) = p.run { listOf(width, height, codeRate, currate, minrate, maxrate, frameRate, encodeParam, preViewWidth, preViewHeight, preViewFrameRate, lowDelay) }
        // A param without an encoder type is copied with H264 filled in and every other field
        // equal; one that has a type is used as is.
        val copy = a.toLiveParam()!!.videoParams
        assertNotSame(a, copy)
        assertNull(a.encodeType)
        assertEquals(HARD_ENCODER_H264, copy.encodeType)
        assertEquals(fields(a), fields(copy))
        assertSame(c, c.toLiveParam()!!.videoParams)

        // Each value matches one of vp's rates divided by 1000: 900 from 900000, 1000 from
        // 1000000, 1500 from 1500000. Only key 311 differs, 900 with the flag and 1500 without.
        assertEquals(mapOf(312 to 900, 311 to 900, 313 to 1000, 314 to 1), LiveParam(a).getMediaConfigs(true))
        assertEquals(mapOf(312 to 900, 311 to 1500, 313 to 1000, 314 to 1), LiveParam(a).getMediaConfigs())
    }

    @Test
    fun transLianmaiHelperIgnoresDuplicatesAndMapsFilterTypes() {
        // The helper works on the shared publisher, so one is installed and the param manager is
        // reset first.
        VideoPublishHolder.set(VideoPublisher())
        LiveParamManager.unInit()
        val helper = TransLianmaiHelper()
        val buz = BuzInfo(9)
        pub.setBuzInfo(buz)
        // Stopping when nothing was started leaves the business info untouched.
        helper.stopTransLianmai()
        assertSame(buz, pub.buzInfo)
        // Type 1 maps to Video, 2 to Audio, and 0 or 3 to Nil.
        for ((type, filter) in listOf(1 to FilterType.Video, 2 to FilterType.Audio, 0 to FilterType.Nil, 3 to FilterType.Nil)) {
            pub.switchQuality(VideoQuality.SD)
            helper.startTransLianmai(TransferParams(5, 1, 6, 7, type), 3)
            // A second start while one is active is ignored: the first call's ids, filter,
            // business type 3 and SD quality stay. Stopping clears the other channel, sets
            // business type 0 and switches quality to HD.
            helper.startTransLianmai(TransferParams(8, 1, 8, 8, 1), 4)
            assertEquals(listOf(5L, 6L, 7L, filter, 3, VideoQuality.SD), pub.otherChannel.run { listOf(uid, sid, subSid, filterType) } + pub.buzInfo.buzType + pub.quality)
            helper.stopTransLianmai()
            assertEquals(listOf(null, 0, VideoQuality.HD), listOf(pub.otherChannel, pub.buzInfo.buzType, pub.quality))
        }
        // After the loop, a stop with nothing active again leaves a newly set business info alone.
        pub.setBuzInfo(buz)
        helper.stopTransLianmai()
        assertSame(buz, pub.buzInfo)
    }

    @Test
    fun lineStateManagerEmitsOnlyRealChanges() {
        val m = LineStateManager(Idle)
        val seen = m.onStateChange.test()
        // Changing to the current state emits nothing and keeps lastState, so after Idle, Lining,
        // Lining the last state is still Idle.
        m.changeToState(Idle, "same")
        m.changeToState(Lining, "a")
        m.changeToState(Lining, "again")
        seen.assertValues(Lining)
        assertEquals(listOf(Lining, Idle), listOf(m.currentState, m.lastState))
        m.changeToState(Idle, "b")
        seen.assertValues(Lining, Idle)
        assertEquals(Lining, m.lastState)
    }

    @Test
    fun lineRolesEndWhenTheUserLeavesTheSeats() {
        val activity = goLive()
        val core = ICoreManagerBase.getCore(ILianmaiCore::class.java)!!
        // Inviter and invitee are cached per activity: the same activity gets the same object, and
        // another activity gets a new one.
        val inviter = core.invitor(activity) as LineInviterImpl
        assertSame(inviter, core.invitor(activity))
        assertSame(core.invitee(activity), core.invitee(activity))
        assertNotSame(inviter, core.invitor(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()))
        val channel = ICoreManagerBase.getChannelLinkCore()
        withTestClock { clock ->
            channel.setSeats(listOf(10001L, 7L))
            inviter.lineState.changeToState(Lining, "invite accepted")
            clock.advanceTimeBy(10, SECONDS)
            assertEquals(Lining, inviter.lineState.currentState)
            channel.setSeats(listOf(7L, 8L))
            clock.advanceTimeBy(10, SECONDS)
            assertEquals(Idle, inviter.lineState.currentState)
        }
    }

    @Test
    fun lineSessionCheckerPollsOnlyWhileLining() = withTestClock { clock ->
        var seats = listOf(LineSeatInfo(1, 1), LineSeatInfo(2, 2))
        var queries = 0
        var interrupts = 0
        val repo = object : LineRepository {
            override fun querySessionInfo(topSid: Long, subSid: Long) = Observable.fromCallable { queries++; seats }
        }
        val info = object : LineInfoRepository {
            override fun currentChannel() = ChannelInfo(3, 4)
            override fun currentUid() = 1L
        }
        val m = LineStateManager(Idle)
        LineSessionChecker(repo, info, CompositeDisposable()).start(m, Lining, Idle) { _, _, _ -> interrupts++ }
        // Twenty seconds while Idle bring no query.
        clock.advanceTimeBy(20, SECONDS)
        m.changeToState(Lining, "")
        // After Lining, no query comes in the first 9 seconds, and by 20 seconds there have been
        // two, one every 10 seconds.
        clock.advanceTimeBy(9, SECONDS)
        assertEquals(0, queries)
        clock.advanceTimeBy(11, SECONDS)
        assertEquals(listOf(2, Lining), listOf(queries, m.currentState))
        // With one seat left, the next query moves the state to Idle and calls the interrupt
        // callback once.
        seats = listOf(LineSeatInfo(1, 1))
        clock.advanceTimeBy(10, SECONDS)
        assertEquals(listOf(3, Idle, 1), listOf(queries, m.currentState, interrupts))
        // No queries run while Idle, even over 30 seconds.
        clock.advanceTimeBy(30, SECONDS)
        assertEquals(3, queries)
        // A later Lining with seats (2,1) and (5,2) is interrupted too, at its first query 10
        // seconds in.
        seats = listOf(LineSeatInfo(2, 1), LineSeatInfo(5, 2))
        m.changeToState(Lining, "")
        clock.advanceTimeBy(10, SECONDS)
        assertEquals(listOf(4, Idle, 2), listOf(queries, m.currentState, interrupts))
    }
}
