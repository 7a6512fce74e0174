/*
 * Robolectric tests of the anchor screen. They cover the preview scene, its camera and statistic
 * on opening, teardown on close, camera switch, flash and mirror behaviour, and the broadcasts
 * each flavour sends over the activity lifecycle. Each test opens the screen with openAnchorScreen
 * and reads state back from the process-wide Publisher camera, the view modules and the registered
 * cores.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.yy.mediaframework.CameraUtils.CameraFacing
import com.yy.mediaframework.YYCamera
import com.yy.mobile.pluginstartlive.component.StartLiveComponent
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewCoverComponent
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewTopComponent
import com.yy.mobile.pluginstartlive.repository.PreviewRepository
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLivePreviewComponentContainer
import com.yy.yylivekit.anchor.Publisher
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.HiidoStatisticCore
import com.yymobile.core.statistic.IHiidoStatisticNewCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnchorScreenTest {
    /**
     * The camera is process-wide, so the first test resets it before opening the screen.
     */
    private val camera = Publisher.getInstance().camera

    @Test
    fun opensInPreviewWithCameraComponentsAndStatistic() {
        camera.reset()
        val controller = openAnchorScreen()
        val activity = controller.get()
        // Both lookups must give the same instance, so the MeiPai module is the one behind the
        // base accessor.
        assertEquals(Scene.Preview, MeiPaiAnchorLiveViewModule.get(activity)!!.scene.value)
        assertSame(MeiPaiAnchorLiveViewModule.get(activity), BaseAnchorLiveViewModule.get(activity))
        // The container's child fragments must be exactly these three, in this order, each in its
        // own slot.
        val container = activity.supportFragmentManager.findFragmentById(R.id.mobile_live_template) as MPLivePreviewComponentContainer
        assertEquals(listOf(PreviewCoverComponent::class.java to R.id.fl_preview_cover,
            PreviewTopComponent::class.java to R.id.fl_preview_top, StartLiveComponent::class.java to R.id.fl_start_live),
            container.childFragmentManager.fragments.map { it.javaClass to it.id })
        val p = camera.previewParams
        assertTrue(camera.isOpen)
        // The preview opens at 720x1280, 24 fps, front camera, portrait.
        assertEquals(listOf(720, 1280, 24, YYCamera.CameraFacing.Front, true), listOf(p.width, p.height, p.fps, p.facing, p.portrait))
        val stats = ICoreManagerBase.getCore(IHiidoStatisticNewCore::class.java) as HiidoStatisticCore
        // Opening records exactly one statistic event.
        assertEquals(listOf("10301"), stats.events.map { it.eventId })

        // Closing finishes the activity. The camera closes on stop, and only destroy clears the
        // preview params and empties the preview layout.
        activity.findViewById<View>(R.id.mImgCloseOpenPlay).performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop()
        assertFalse(camera.isOpen)
        controller.destroy()
        assertNull(camera.previewParams)
        assertEquals(0, activity.findViewById<android.view.ViewGroup>(R.id.videoPreviewLayout).childCount)
    }

    @Test
    fun switchIsThrottledFlashOffOnFrontMirrorStored() {
        val activity = openAnchorScreen().get()
        val module = ViewModelProviders.of(activity).get(CameraViewModule::class.java)
        val switch = activity.findViewById<View>(R.id.mImgSwitchCamera)
        // Two quick clicks give a single switch, because the second is throttled, so the camera
        // ends up facing back.
        switch.performClick()
        switch.performClick()
        waitFor("switch") { module.cameraFront.value == false }
        assertEquals(CameraFacing.FacingBack, camera.cameraFacing)
        module.onSwitchFlash()
        assertTrue(camera.isFlashOn)
        // Waiting past the throttle lets the third click switch back to the front, which turns the
        // flash off in both the camera and the module.
        Thread.sleep(1600)
        switch.performClick()
        waitFor("switch back") { module.cameraFront.value == true }
        assertFalse(camera.isFlashOn || module.flashOpen.value!!)

        // Mirror is on for the front camera. Turning it off is stored, so a freshly opened screen
        // reads it as off.
        assertTrue(module.mirrorOpen.value!! && camera.isMirror)
        module.onSwitchMirror()
        assertFalse(camera.isMirror)
        val again = openAnchorScreen().get()
        assertFalse(ViewModelProviders.of(again).get(CameraViewModule::class.java).mirrorOpen.value!!)
    }

    @Test
    fun flavourLifecycleActions() {
        StartLiveHost.install()
        PreviewRepository.POPULAR_LIST_URL // fixed now, under MEIPAI
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Counts only the app's broadcasts whose action ends in YYANCHOR_ACTION.
        val actions = { app.broadcastIntents.map { it.action }.filter { it?.endsWith("YYANCHOR_ACTION") == true } }
        val sizes = mutableListOf<Int>()
        try {
            // MEIPAI sends nothing. Each other flavour sends one action on open and one on
            // destroy, giving cumulative counts 0, 0, 1, 2, 3, 4.
            for (flavor in listOf("MEIPAI", "ANCHORVIVO", "ANCHORHEYTAP")) {
                System.setProperty("spdt.flavor", flavor)
                val controller = openAnchorScreen()
                sizes.add(actions().size)
                controller.pause().stop().destroy()
                sizes.add(actions().size)
            }
        } finally {
            // Cleared even when an assertion fails, so later tests run without a forced flavour.
            System.clearProperty("spdt.flavor")
        }
        assertEquals(listOf(0, 0, 1, 2, 3, 4), sizes)
        val (s, d) = "START_YYANCHOR_ACTION" to "DESTORY_YYANCHOR_ACTION"
        // The two non-MEIPAI flavours give one start and one destroy each, in that order.
        assertEquals(listOf(s, d, s, d), actions())
    }
}
