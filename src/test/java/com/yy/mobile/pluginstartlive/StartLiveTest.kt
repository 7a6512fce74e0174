package com.yy.mobile.pluginstartlive

import android.widget.TextView
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLiveFormalComponentContainer
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.util.pref.CommonPref
import com.yy.yylivekit.anchor.Publisher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartLiveTest {
    @Test
    fun tapGoesLiveIntoTheLiveRoom() {
        StartLiveHost.install()
        CommonPref.instance().putString(PreviewViewModel.COVER_URL, "file:///cover.jpg")
        CommonPref.instance().putString(PreviewViewModel.LABEL, "唱歌")
        val activity = openAnchorScreen().get()
        val button = activity.findViewById<TextView>(R.id.tv_startlive)
        (button.parent as android.view.View).performClick()
        val module = MeiPaiAnchorLiveViewModule.get(activity)!!
        waitFor("live room") { module.scene.value == Scene.FormalLive }
        assertTrue(Publisher.getInstance().isPublishing)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mobile_live_template) is MPLiveFormalComponentContainer)
        assertEquals("唱歌", CommonPref.instance().getString(PreviewViewModel.LABEL))
    }
}
