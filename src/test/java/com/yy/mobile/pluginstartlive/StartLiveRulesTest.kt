/*
 * Robolectric tests for two parts of start-live. The first covers how the channel core's join
 * waits for the flow channel state, passes a multi-kick to one join, and maps each join failure
 * event to its error. The second covers how the anchor live core picks the sub channel, rolls back
 * after a failed start, and reports publish results. Both tests begin with freshHost(), and
 * after() runs it again. after() also resets RxJavaPlugins, so the error handler installed near
 * the end of the second test cannot reach later tests.
 */
package com.yy.mobile.pluginstartlive

import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelError_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.pluginstartlive.startlivecore.PublisherState
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.startlivecore.livekit.ILiveKitPublishCore
import com.yy.mobile.pluginstartlive.startlivecore.livekit.impl.LiveKitPublishImpl.PublishError
import com.yy.mobile.pluginstartlive.startlivecore.yyimpl.YYChannelCoreImpl.*
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelStatusObservable
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs
import com.yy.yylivekit.anchor.Publisher
import com.yymobile.core.CoreError
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.SessMultiKick
import com.yymobile.core.channel.ChannelState
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class StartLiveRulesTest {
    @After
    fun after() {
        RxJavaPlugins.reset()
        freshHost()
    }

    @Test
    fun channelJoinWaitsForBothJoinsUsesAKickOnceAndFailsOnEachError() {
        freshHost()
        val core = getCore(IChannelCore::class.java)!!
        val link = ICoreManagerBase.getChannelLinkCore()
        link.flowFirstOnNextJoin()
        // firstOrError turns the join's first emission into a Single. Here it arrives at once and
        // carries the requested sub channel id, 2.
        core.joinChannel(1, 2).firstOrError().test().assertValue { it.subSid == 2L }
        core.leaveChannel()
        link.holdFlowOnNextJoin()
        // The join is held this time, so the subscribed observer sees no value yet. This shows the
        // join waits for the flow channel state.
        val held = core.joinChannel(1, 3).firstOrError().test().assertNoValues()
        // Setting JOIN_SUCCESS on the shared flow observable releases the held join, which then
        // emits sub channel id 3.
        FlowChannelStatusObservable.getInstance().setState(FlowChannelState.JOIN_SUCCESS)
        held.assertValue { it.subSid == 3L }
        link.leaveChannel()
        val kick = SessMultiKick()
        core.setMultiKick(kick)
        core.joinChannel(1, 2).firstOrError().test().assertValueCount(1)
        // The link receives the exact kick object that was set on the core.
        assertSame(kick, link.lastMultiKick)
        link.leaveChannel()
        core.joinChannel(1, 2).firstOrError().test().assertValueCount(1)
        // The next join passes no kick, so a kick set once is used for one join only.
        assertNull(link.lastMultiKick)
        link.leaveChannel()
        // Each pair is an event the link fires on the next join, plus a check on the error that
        // joinChannel ends with. The three link client events become JoinChannelError holding a
        // CoreError: code 5, or a message ending in "timeout" or "no channel". Kick-off notify 7
        // becomes an error equal to MultiKickOffError(7). The kick-off response becomes
        // MultiKickOffErrorV2 carrying kick context "k". An unrelated Any() leads to a
        // TimeoutException.
        for ((event, expected) in listOf<Pair<Any, (Throwable) -> Boolean>>(
                IChannelLinkClient_onRequestJoinChannelError_EventArgs(CoreError(5, "no")) to { (it as JoinChannelError).mError!!.code == 5 },
                IChannelLinkClient_onRequestJoinChannelTimeout_EventArgs() to { (it as JoinChannelError).mError!!.message!!.endsWith("timeout") },
                IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs() to { (it as JoinChannelError).mError!!.message!!.endsWith("no channel") },
                MultiKickOffNotifyEventArgs(7) to { it == MultiKickOffError(7) },
                MultiKickOffResEventArgs(1, 2, "c", 3, "k") to { (it as MultiKickOffErrorV2).multiKick.mKickContext == "k" },
                Any() to { it is TimeoutException })) {
            link.failNextJoin(event)
            // No firstOrError is used here because the error itself ends the stream. awaitDone
            // blocks for up to five seconds, so a late error such as the timeout is still seen
            // before assertError.
            core.joinChannel(1, 2).test().awaitDone(5, TimeUnit.SECONDS).assertError { expected(it) }
        }
    }

    @Test
    fun anchorCoreSubChannelRestartErrorsAndPublishResults() {
        freshHost()
        openAnchorScreen()
        val live = getCore(IAnchorLiveCore::class.java)!!
        val link = ICoreManagerBase.getChannelLinkCore()
        val info = PreviewInfo("词", "唱歌", "file:///c.jpg")
        // subcid 0 or topcid -1: the top channel is the sub channel
        for ((top, sub, ssid) in listOf(Triple(1234, 0, 1234L), Triple(1234, 56, 56L), Triple(-1, 56, -1L))) {
            // Each case stops the live and leaves the channel first, so every start begins with no
            // publish and no channel.
            live.stopLive()
            getCore(IChannelCore::class.java)!!.leaveChannel()
            ICoreManagerBase.getEntCore().setChannel(top, sub)
            live.startLive(info).await().assertComplete()
            assertEquals(ssid, live.currentAnchorInfo!!.ssid)
            assertEquals(ssid, link.currentChannelInfo.subSid)
        }
        val publisher = Publisher.getInstance()
        publisher.failNextStartPublish()
        live.startLive(info).await().assertComplete() // already publishing: no second publish
        live.stopLive()
        live.startLive(info).await().assertError(PublishError::class.java)
        // After the failed start the anchor info is cleared, the channel is left and the publish
        // state is back to Idle.
        assertNull(live.currentAnchorInfo)
        assertEquals(ChannelState.No_Channel, link.channelState)
        assertEquals(PublisherState.InnerState.Idle, live.getPublishState())

        val pub = getCore(ILiveKitPublishCore::class.java)!!
        for (type in listOf(2, -1)) {
            publisher.failNextPublish(type, 3, "x")
            pub.publish().await().assertError { it is PublishError && it.streamType == type }
        }
        publisher.failNextPublish(1, 3, "x")
        pub.publish().await().assertComplete()
        val undelivered = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { undelivered += it }
        pub.publish().await().assertComplete()
        assertTrue(pub.publishResultObservable.success)
        publisher.firePublishFail(2, 3, "drop")
        // The failure reported after a successful publish must turn the success flag off. waitFor
        // runs the main looper until it does.
        waitFor("drop flagged") { !pub.publishResultObservable.success }
        assertEquals(listOf<Throwable>(), undelivered)
    }
}
