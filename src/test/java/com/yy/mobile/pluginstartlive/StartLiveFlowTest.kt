/*
 * Helpers that drive the start flow as a user would, and end-to-end tests of going live and of
 * each way a start can fail. freshHost brings the host's shared cores, registrations and prefs
 * back to a known state. It runs at the start of each test and again in after, so the next test or
 * class starts from that state. Tests pick a cover through the picker route and tap start, then
 * wait for the live scene, a toast or an alert dialog whose message matches.
 */
package com.yy.mobile.pluginstartlive

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.teldafen.mobile.meipai.api.MP2YYCustomServicePageAction
import com.teldafen.mobile.meipai.api.YY2MPVerifiedAction
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.pluginstartlive.component.SecondMicVideoComponent
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore
import com.yy.mobile.pluginstartlive.component.duration.AnchorDurationComponent
import com.yy.mobile.pluginstartlive.component.viewmodule.*
import com.yy.mobile.pluginstartlive.media.liveparam.LiveParamManager
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementCore
import com.yy.mobile.pluginstartlive.startlivecore.agreement.IAgreementResult
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.syncdata.SyncDataUtil
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel.Companion.CONVERSATION
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel.Companion.COVER_URL
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel.Companion.LABEL
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.pref.CommonPref
import com.yy.yylivekit.anchor.Publisher
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.domain.UnionChannelServer
import com.yymobile.core.ent.EntError
import com.yymobile.core.upload.Bs2Core
import com.yymobile.core.upload.IBs2Core
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import protocol.server.nano.MeipaiVideoStartLive.StartLivingReq
import java.io.File
import java.time.Duration
import java.util.LinkedList

/** Resets what earlier runs left in the shared cores, stand-ins and host-handed cores. */
fun freshHost(): UnionChannelServer {
    // Stops any live and leaves the channel, then sets the start result back to success with a
    // fixed channel. It drops the check and agreement cores by registering null and unregisters
    // both bridge actions. Finally it stores a cover and a label so the preview check passes.
    val server = StartLiveHost.install()
    getCore(IAnchorLiveCore::class.java)!!.stopLive()
    getCore(IChannelCore::class.java)!!.leaveChannel()
    ICoreManagerBase.getEntCore().run { setStartLivingResult(0, ""); setChannel(1000001, 0) }
    listOf(StartLiveCheckCore::class.java, IAgreementCore::class.java).forEach { ICoreManagerBase.addCore(it, null) }
    ApiBridge.register(MP2YYCustomServicePageAction::class.java, null)
    ApiBridge.register(YY2MPVerifiedAction::class.java, null)
    CommonPref.instance().putString(COVER_URL, "file:///old.jpg")
    CommonPref.instance().putString(LABEL, "聊天")
    return server
}

/**
 * Subscribes and waits until the Completable completes or fails, returning the observer for
 * assertions on the outcome.
 */
fun Completable.await(): TestObserver<Void> = test().also { o -> waitFor("end") { o.isTerminated } }

/**
 * The tap goes to the parent of tv_startlive, the view whose clickability the flow toggles.
 */
fun Activity.tapStart() = (findViewById<View>(R.id.tv_startlive).parent as View).performClick()

/** Picks a cover the way the picker answers: tap the cover, the route's page answers with the path. */
fun Activity.pickCover(path: String) {
    // Registering the route lets ARouter resolve the picker; the recorded request is then answered
    // with the path under take_pic_local_path_key.
    ARouter.getInstance().addRoute("/photos/photoSelectActivity", Activity::class.java)
    findViewById<View>(R.id.mLyPreviewCover).performClick()
    val picker = shadowOf(this).nextStartedActivityForResult.intent
    shadowOf(this).receiveResult(picker, 0, Intent().putExtra("take_pic_local_path_key", path))
}

@RunWith(RobolectricTestRunner::class)
class StartLiveFlowTest {
    @After
    fun after() {
        freshHost()
    }

    private fun Activity.toastAfterTap(text: String) {
        // Toasts are reset first, so one left by an earlier tap with the same text cannot satisfy
        // the wait.
        ShadowToast.reset()
        tapStart()
        waitFor(text) { ShadowToast.getTextOfLatestToast() == text }
    }

    private fun Activity.dialogAfterTap(tap: Boolean = true, text: (String) -> Boolean): AlertDialog {
        // tap is false when the dialog follows an earlier tap, as after a pending join; the wait,
        // with a longer limit of 8000, ends on the latest alert that is showing and whose message
        // passes text.
        if (tap) tapStart()
        var d: AlertDialog? = null
        waitFor("dialog", 8000) { d = ShadowAlertDialog.getLatestAlertDialog(); d?.isShowing == true && text("${shadowOf(d).message}") }
        return d!!
    }

    @Test
    fun goesLiveWithANewCoverWordsAndLabelAndTicks() {
        freshHost()
        LiveParamManager.unInit()
        val act = openAnchorScreen().get()
        act.pickCover(File(act.filesDir, "new.jpg").apply { writeBytes(ByteArray(64)) }.path)
        act.findViewById<EditText>(R.id.mEtConversation).setText("大家好")
        val timer = AnchorDurationComponent()
        // The duration component is added by hand so its text can be read.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, timer).commitNow()
        act.tapStart()
        waitFor("live room") { MeiPaiAnchorLiveViewModule.get(act)!!.scene.value == Scene.FormalLive }
        val req = ICoreManagerBase.getEntCore().lastRequest as StartLivingReq
        assertTrue(req.photo, req.photo.endsWith("_new.jpg") && File(req.photo.removePrefix("file://")).exists())
        assertEquals(listOf("大家好", "聊天"), listOf(req.title, req.tag))
        val formal = act.supportFragmentManager.findFragmentById(R.id.mobile_live_template)!!
        waitFor("second mic") { formal.childFragmentManager.findFragmentById(R.id.fl_second_mic_video) is SecondMicVideoComponent }
        assertTrue(Publisher.getInstance().isPublishing)
        waitFor("trans-mic params") { LiveParamManager.transMicLiveParam != null }
        val pref = CommonPref.instance()
        assertEquals(listOf(req.photo, "聊天", "大家好"), listOf(COVER_URL, LABEL, CONVERSATION).map { pref.getString(it) })
        val tv = timer.view!!.findViewById<TextView>(R.id.tv_duration)
        val shown = tv.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotEquals(shown, tv.text.toString())
        @Suppress("UNCHECKED_CAST")
        val duration = getCore(IAnchorLiveCore::class.java)!!.duration as BehaviorSubject<Long>
        assertEquals(listOf("02:05", "01:02:05"), listOf(125L, 3725L).map { duration.onNext(it); tv.text.toString() })
    }

    @Test
    fun eachStartErrorShowsWhatTheComponentSays() {
        val server = freshHost()
        server.put(SyncDataUtil.PATH, """{"code":1,"message":"busy"}""")
        val syncs = server.hits(SyncDataUtil.PATH)
        val errors = LinkedList<Throwable>()
        var allow = true
        ICoreManagerBase.addCore(StartLiveCheckCore::class.java, object : StartLiveCheckCore {
            override fun preCheck() = errors.poll()?.let { Single.error<Boolean>(it) } ?: Single.just(allow)
            override fun onStartLiveFail(error: Throwable) = false
        })
        val calls = mutableListOf<String?>()
        ICoreManagerBase.addCore(IAgreementCore::class.java, object : IAgreementCore {
            override val liveAgreement = false
            override fun showLiveAgreementDialog(context: Context, agreementResult: IAgreementResult?) {
                calls += "agreement"
                agreementResult?.onAgree()
            }
            override fun gotoAgreementPage(context: Activity) {}
        })
        ApiBridge.register(MP2YYCustomServicePageAction::class.java, MP2YYCustomServicePageAction { calls += "service" })
        ApiBridge.register(YY2MPVerifiedAction::class.java, YY2MPVerifiedAction { _, _ -> calls += "verify" })
        val act = Robolectric.buildActivity(AnchorLiveActivity::class.java).setup().get() // keeps the failing sync
        // the sync failed on opening; the start tries it once more (each try retried 3 times) and stops
        act.toastAfterTap("服务器开小差了，点“开始直播”重试")
        // Two tries of four requests each, one plus three retries, give the 8 hits.
        assertEquals(8, server.hits(SyncDataUtil.PATH) - syncs)
        server.put(SyncDataUtil.PATH, """{"code":0,"message":"ok"}""")
        errors += NetworkError()
        act.toastAfterTap("网络有问题，请检查")
        allow = false
        // preCheck answering false shows the check-failed dialog rather than a toast.
        act.dialogAfterTap { it == "开播失败，开播前检查未通过" }.dismiss()
        allow = true
        errors += LoginError()
        act.dialogAfterTap { it == "请先登录" }.dismiss()
        errors += AppSafeModeError()
        act.dialogAfterTap { it == "青少年模式下不允许开播" }.getButton(BUTTON_POSITIVE).performClick()
        errors += listOf(LiveAgreementError(), NetworkError()) // agreeing starts again
        act.toastAfterTap("网络有问题，请检查")
        val rule = act.getString(R.string.meipai_manage_rule_h5)
        ARouter.getInstance().addRoute(rule, Activity::class.java)
        val ent = ICoreManagerBase.getEntCore()
        // Each start result code maps to a dialog and a button label. Codes 2 and 7 show fixed
        // texts, and the rest show the server message. Clicking the button may start an activity,
        // whose data is recorded.
        for ((code, ok) in listOf(2 to "我知道了", 1004 to "我知道了", 26105 to "我知道了", 1001 to "点击查看", 1002 to "点击查看",
                1003 to "点击查看", 2001 to "联系客服", 22602 to "联系客服", 11015 to "联系客服", 26013 to "联系客服", 26003 to "去认证", 7 to "我知道了")) {
            ent.setStartLivingResult(code, "因$code")
            val text = when (code) { 2 -> "异常断播 或 账号已在其他端开播 "; 7 -> "开播失败"; else -> "因$code" }
            val d = act.dialogAfterTap { it == text }
            assertEquals(ok, d.getButton(BUTTON_POSITIVE).text)
            d.getButton(BUTTON_POSITIVE).performClick()
            shadowOf(act).nextStartedActivity?.let { calls += it.dataString }
        }
        // Traced from the loop: 1001 to 1003 open the rule page, 2001, 22602, 11015 and 26013
        // reach customer service, 26003 reaches verification, and the codes with the acknowledge
        // label add nothing. "agreement" comes from the earlier LiveAgreementError.
        assertEquals(listOf("agreement", rule, rule, rule, "service", "service", "service", "service", "verify"), calls)
        ent.setStartLivingResult(0, "")
        val bs2 = ICoreManagerBase.getCore(IBs2Core::class.java) as Bs2Core
        // An empty upload token makes the cover upload fail with its own toast; the token is set
        // back to null afterwards.
        bs2.setToken("")
        act.pickCover(File(act.filesDir, "c.jpg").apply { writeBytes(ByteArray(64)) }.path)
        act.toastAfterTap("网络不给力")
        bs2.setToken(null)
        // A picked cover that does not exist, a failed ent request and a failed publish each end
        // in the same network toast.
        act.pickCover(File(act.filesDir, "gone.jpg").path)
        val net = "当前网络状态不佳，请检查后重试"
        act.toastAfterTap(net)
        act.pickCover(File(act.filesDir, "c.jpg").path)
        ent.failNextRequest(EntError("down"))
        act.toastAfterTap(net)
        Publisher.getInstance().failNextPublish(2, 9, "drop")
        act.toastAfterTap(net)
        // a join nobody answers: pending until the 3 s timeout, then the generic dialog
        val link = ICoreManagerBase.getChannelLinkCore()
        link.failNextJoin(Any())
        val button = act.findViewById<TextView>(R.id.tv_startlive)
        act.tapStart()
        // While the join is unanswered, the button shows the pending text and its parent cannot be
        // clicked, so a second start cannot be tapped.
        waitFor("pending") { button.text == "直播链接中..." }
        assertFalse((button.parent as View).isClickable)
        act.dialogAfterTap(false) { it.startsWith("开播失败，") }.getButton(BUTTON_POSITIVE).performClick()
        // After the dialog is confirmed, the button returns to its idle text and becomes clickable
        // again.
        waitFor("idle button") { button.text == "开始直播" && (button.parent as View).isClickable }
        // A multi-kick reply asks whether to kick the other client; confirming continues into the
        // live room, and the kick carries the context from the event.
        link.failNextJoin(MultiKickOffResEventArgs(1000001, 1000001, "ctx", 1000001, "kick"))
        val kick = act.dialogAfterTap { it == act.getString(R.string.start_live_str_kick_other_client) }.getButton(BUTTON_POSITIVE)
        assertEquals("确定", kick.text)
        kick.performClick()
        waitFor("live room") { MeiPaiAnchorLiveViewModule.get(act)!!.scene.value == Scene.FormalLive }
        assertEquals("kick", link.lastMultiKick.mKickContext)
    }
}
