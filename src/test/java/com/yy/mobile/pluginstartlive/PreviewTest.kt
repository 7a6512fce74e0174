/*
 * Shared fixtures for the start-live tests, plus Robolectric tests of the preview screen shown
 * before going live. The tests cover the cover from the cache or the picker, tap versus drag on
 * the preview, the popular-labels panel, the length limit on the opening words, the beauty panel,
 * beautify levels, and filter resources fetched when the cover component is created. Each test
 * builds a fresh AnchorLiveActivity through open, whose prep runs after the host is installed and
 * before the activity exists. Prefs, config and served content set there are therefore what the
 * screen reads as it starts. PreviewRulesTest also uses the internal helpers.
 */
package com.yy.mobile.pluginstartlive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.*
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.example.configcenter.Publess
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.component.cover.preview.*
import com.yy.mobile.pluginstartlive.component.cover.preview.core.MobileLiveFilterCoreImpl
import com.yy.mobile.pluginstartlive.viewmodel.*
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.pref.CommonPref
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.config.model.MobileLiveConfigData
import com.yymobile.core.domain.UnionChannelServer
import java.io.*
import java.time.Duration
import java.util.zip.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * File names every served filter zip holds and a complete filter folder is compared with; in the
 * beauty panel, item 4 selects spring, the fourth of them.
 */
internal val FILTERS = listOf("base", "cool", "warm", "spring", "sweet").map { "$it.filter" }
/** Stored beauty, thin face, big eyes and filter index. */
internal val FILTER_KEYS = MobileLiveFilterCoreImpl.run { listOf(PREF_BEAUTY_PARAM, PREF_THIN_FACE_PARAM, PREF_BIG_EYES_PARAM, PREF_EFFECT_TABLE_INDEX) }
/**
 * A getter, so each use reads UnionChannelServer.get() again.
 */
internal val server get() = UnionChannelServer.get()

/**
 * Builds a zip in memory with one entry per name, each holding the single byte 1; only the entry
 * names matter to the tests.
 */
internal fun zip(names: List<String>) = ByteArrayOutputStream().also { b ->
    ZipOutputStream(b).use { z -> names.forEach { z.putNextEntry(ZipEntry(it)); z.write(1) } }
}.toByteArray()

/** The colour tables as the config centre and the union channel host would serve them. */
internal fun serveTables() {
    // The old and new filter zips carry the same five names and the beauty zip carries one; the
    // config value uses the three keys the colour-table parser reads.
    server.put("/t/old.zip", zip(FILTERS)); server.put("/t/new.zip", zip(FILTERS))
    server.put("/t/beauty.zip", zip(listOf("whitening.filter")))
    Publess.setConfigSource("mobyy-base", mapOf("color_table" to """{"url":"${server.url("/t/old.zip")}",
        "filterUrl":"${server.url("/t/new.zip")}","beautyUrl":"${server.url("/t/beauty.zip")}"}"""))
}

/** Beautify level from the config centre (as in a release build, where no debug pref overrides it). */
internal fun level(n: Int) {
    Publess.setConfigSource(MobileLiveConfigData::class.java.name, mapOf("beautifyLevel" to "$n"))
    // blockingGet waits for the pull, so the new level is loaded before the function returns;
    // debuggable is then cleared.
    Publess.of(MobileLiveConfigData::class.java).pull().blockingGet()
    BasicConfig.getInstance().setDebuggable(false)
}

/**
 * setup drives the activity through create, start and resume, and idle then runs what that posted
 * to the main looper.
 */
private fun open(prep: () -> Unit = {}): AnchorLiveActivity {
    StartLiveHost.install()
    prep()
    return Robolectric.buildActivity(AnchorLiveActivity::class.java).setup().get().also { idle() }
}

/**
 * Runs every task already due on the main looper.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Like waitFor, but lets frames (layout) run too. */
private fun frames(what: String, done: () -> Boolean) =
    waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

/**
 * Writes a real 8×8 PNG under the root dir so image loading can decode it, and returns the file.
 */
private fun png(name: String) = File(BasicConfig.getInstance().rootDir, name).apply {
    outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Throws ClassCastException if the template slot holds something other than a component container.
 */
private fun AnchorLiveActivity.container() =
    supportFragmentManager.findFragmentById(R.id.mobile_live_template) as AbstractComponentContainer

/**
 * The beauty button opens MobileLiveFilterSelectComponent under its class-name tag; idle lets the
 * transaction run, and the !! fail the test if the panel did not open.
 */
private fun AnchorLiveActivity.beautyPanel(): View {
    findViewById<View>(R.id.mImgMeiyan).performClick()
    idle()
    return supportFragmentManager.findFragmentByTag(MobileLiveFilterSelectComponent::class.java.name)!!.view!!
}

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    @Test
    fun coverFromCacheAndFromThePicker() {
        val cached = png("cached.png")
        val first = open { CommonPref.instance().putString(PreviewViewModel.COVER_URL, cached.path) }
        val img = first.findViewById<ImageView>(R.id.mImgCover)
        frames("cached cover") { img.isShown && img.drawable != null }
        first.finish()

        val a = open { CommonPref.instance().putString(PreviewViewModel.COVER_URL, "") }
        val tips = a.findViewById<View>(R.id.mFyTips)
        (a.findViewById<View>(R.id.tv_startlive).parent as View).performClick()
        frames("set-cover tip") { tips.isShown }
        // The route is registered so ARouter can resolve the picker to a plain Activity, which
        // Robolectric records as started.
        ARouter.getInstance().addRoute("/photos/photoSelectActivity", Activity::class.java)
        a.findViewById<View>(R.id.mLyPreviewCover).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(273, pick.requestCode)
        val photo = png("picked.png").path
        shadowOf(a).receiveResult(pick.intent, 0, Intent().putExtra("take_pic_local_path_key", photo))
        val cover = a.findViewById<ImageView>(R.id.mImgCover)
        frames("picked cover") { cover.isShown && cover.drawable != null }
        assertFalse(tips.isShown)
        assertEquals(photo, PreviewViewModel.getWithinRepository(a)!!.mSelectPathUrl)
    }

    @Test
    fun aTapOnThePreviewFocusesADragDoesNot() {
        val a = open()
        val clicked = MeiPaiAnchorLiveViewModule.get(a)!!.previewClicked
        val template = a.findViewById<View>(R.id.mobile_live_template)
        fun gesture(toX: Float) = listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)
                .forEach { (action, x) -> shadowOf(template).onTouchListener.onTouch(template, MotionEvent.obtain(0, 0, action, x, 100f, 0)) }
        gesture(400f)
        assertNull(clicked.value)
        gesture(105f)
        assertEquals(Unit, clicked.value)
    }

    @Test
    fun popularLabelsPickRemoveAndRestore() {
        val path = "/material/mat_mpHotTag/78"
        var before = 0
        val a = open {
            CommonPref.instance().putString(PreviewViewModel.LABEL, "聊天")
            // The hit count is read in prep, before the screen opens and sends its request.
            before = server.hits(path)
            server.put(path, """{"code":0,"message":"ok","data":[${(0 until 25).joinToString { """{"id":$it,"title":"L$it"}""" }}]}""")
        }
        val label = a.findViewById<TextView>(R.id.mTxtLabel)
        assertTrue(label.isShown)
        assertEquals("聊天", label.text.toString())
        label.performClick()
        idle()
        val panel = a.container().childFragmentManager.findFragmentByTag(PreviewCoverComponent.ADD_LABEL_COMPONENT)!!
        assertEquals(R.id.fl_preview_add_label, (panel.view!!.parent as View).id)
        val list = panel.view!!.findViewById<RecyclerView>(R.id.mPopularRecyclerView)
        frames("labels") { list.adapter!!.itemCount == 20 && list.childCount > 3 }
        assertEquals(5, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, server.hits(path) - before)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        assertEquals("L3", label.text.toString())
        assertTrue(panel.isHidden)

        a.findViewById<View>(R.id.mImgLabelClose).performClick()
        assertFalse(label.isShown)
        assertEquals("", CommonPref.instance().getString(PreviewViewModel.LABEL))
        a.findViewById<View>(R.id.mTxtAddLabel).performClick()
        idle()
        assertFalse(panel.isHidden)
    }

    @Test
    fun openingWordsKeepTwentyVisibleCharacters() {
        val a = open()
        val words = a.findViewById<EditText>(R.id.mEtConversation)
        words.setText("😀" + "字".repeat(24))
        val cut = "😀" + "字".repeat(19)
        assertEquals(cut, words.text.toString())
        assertEquals(cut.length, words.selectionEnd)
        assertEquals(cut, PreviewViewModel.getWithinRepository(a)!!.mConversation)
    }

    @Test
    fun beautyPanelFiltersAndSliders() {
        val a = open()
        val vf = VideoFilter.getInstance()
        var p = a.beautyPanel()
        val cover = a.container().getComponent(PreviewCoverComponent::class.java) as PreviewCoverComponent
        val top = a.container().getComponent(PreviewTopComponent::class.java) as PreviewTopComponent
        assertTrue(cover.isHidden && top.isHidden)
        fun item(i: Int) = (p.findViewById<ViewGroup>(R.id.mHListView).getChildAt(0) as ViewGroup).getChildAt(i)
        assertEquals("原图", item(0).findViewById<TextView>(R.id.filter_item_text).text)
        item(4).performClick()
        assertTrue(vf.lookupTable.endsWith("filter_png/spring.filter"))
        val bars = listOf(R.id.mSbBeauty, R.id.mThinFace, R.id.mBigEyes).map { p.findViewById<SeekBar>(it) }
        bars.forEach { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        val set = bars.map { it.progress }
        assertEquals(set.map { it / 100f }, listOf(vf.beautyParam, vf.mtFaceLiftOptValues[104], vf.mtFaceLiftOptValues[106]))
        // FILTER_KEYS order is beauty, thin face, big eyes, index, so the expected list is the
        // three progresses followed by 4.
        waitFor("saved") { FILTER_KEYS.map { CommonPref.instance().getInt(it) } == set + 4 }

        (a.supportFragmentManager.findFragmentByTag(MobileLiveFilterSelectComponent::class.java.name) as DialogFragment).dialog.cancel()
        idle()
        assertFalse(cover.isHidden || top.isHidden)
        p = a.beautyPanel()
        assertEquals(View.VISIBLE, item(4).findViewById<View>(R.id.filter_item_icon_select).visibility)
        item(0).performClick()
        assertNull(vf.lookupTable)
    }

    @Test
    fun beautifyLevelsHideAndZeroControls() {
        try {
            val vf = VideoFilter.getInstance()
            val p = open { level(2); vf.setMTFaceLiftOptValue(104, 0.4f) }.beautyPanel()
            assertEquals(View.GONE, p.findViewById<View>(R.id.ll_thin_face).visibility)
            assertEquals(View.GONE, p.findViewById<View>(R.id.ll_big_eyes).visibility)
            assertEquals(0f, vf.mtFaceLiftOptValues[104])
            val a = open { level(3); vf.beautyParam = 0.7f }
            assertEquals(View.GONE, a.findViewById<View>(R.id.mImgMeiyan).visibility)
            assertEquals(0f, vf.beautyParam)
            // the zeroed values are saved a second later; wait, so no later test reads them
            waitFor("the zeroed saves") { FILTER_KEYS.take(2).map { CommonPref.instance().getInt(it, -1) } == listOf(0, 0) }
        } finally {
            level(0)
        }
    }

    @Test
    fun filterResourcesFetchedOnCoverCreate() {
        val root = File(BasicConfig.getInstance().rootDir)
        val dirs = listOf("filter_png", "new_filter_png", "new_beauty_png", "new_effect_file").map { File(root, it) }
        val zips = listOf("/t/old.zip", "/t/new.zip", "/t/beauty.zip")
        var before = listOf<Int>()
        open {
            dirs.forEach { FileUtil.delete(it.path) }
            dirs[0].mkdirs()
            serveTables()
            before = zips.map { server.hits(it) }
        }
        val want = listOf(FILTERS, FILTERS, listOf("whitening.filter"))
        waitFor("tables") { (0..2).all { dirs[it].list()?.sorted() == want[it].sorted() } }
        assertEquals(listOf(1, 1, 1), zips.mapIndexed { i, z -> server.hits(z) - before[i] })
        assertTrue(dirs[3].isDirectory)
    }
}
