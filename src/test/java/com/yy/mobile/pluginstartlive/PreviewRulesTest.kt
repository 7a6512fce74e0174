/*
 * Robolectric tests of the rules under the preview screen, run without an activity. They cover the
 * filter core's defaults, beautify levels and delayed saves, its fetch of colour-table folders,
 * the colour-table config parser, and the checks PreviewViewModel makes before it hands out start
 * data. They reuse FILTERS, FILTER_KEYS, level, serveTables and server, declared next to
 * PreviewTest. Where a timed tip is involved, the computation scheduler is swapped for a
 * TestScheduler.
 */
package com.yy.mobile.pluginstartlive

import android.os.Looper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.component.cover.preview.core.MobileLiveFilterCoreImpl
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.`ColorTableConfig$Parser`
import com.yy.mobile.pluginstartlive.repository.PreviewRepository
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.pluginstartlive.viewmodel.*
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.pref.CommonPref
import com.yy.yylivekit.anchor.VideoFilter
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.*
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewRulesTest {
    @Test
    fun filterCoreDefaultsLevelsAndDelayedSave() {
        StartLiveHost.install()
        // Storing -1 under every key makes the core fall back to its defaults: 70 beauty, 40 thin
        // face, 50 big eyes and filter index 1.
        FILTER_KEYS.forEach { CommonPref.instance().putInt(it, -1) }
        val core = MobileLiveFilterCoreImpl()
        assertEquals(listOf(70, 40, 50, 1), listOf(core.getBeautyParam(), core.getThinFaceParam(), core.getBigEyesParam(), core.getEffectTableIndex()))
        val vf = VideoFilter()
        try {
            // At level 2, thin face and big eyes are forced to 0 on the filter (keys 104 and 106)
            // while beauty 60 still maps to 0.6f; at level 3 beauty is forced to 0 as well. The
            // finally block puts level 0 back so later tests are unaffected.
            level(2)
            assertEquals(2, core.getBeautifyLevel())
            core.setThinFaceParam(vf, 30); core.setBigEyesParam(vf, 30); core.setBeautyParam(vf, 60)
            assertEquals(mapOf(104 to 0f, 106 to 0f), vf.mtFaceLiftOptValues)
            assertEquals(0.6f, vf.beautyParam)
            level(3)
            core.getBeautifyLevel()
            core.setBeautyParam(vf, 60)
            assertEquals(0f, vf.beautyParam)
        } finally {
            level(0)
        }
        core.getBeautifyLevel()
        // The zero written under level 3 is saved a second later, so the test waits for it before
        // timing the next burst.
        waitFor("the level-3 save") { CommonPref.instance().getInt(FILTER_KEYS[0]) == 0 }
        // a burst of changes is stored once, a second after the last one
        core.setBeautyParam(vf, 10)
        Thread.sleep(700)
        core.setBeautyParam(vf, 20)
        Thread.sleep(700)
        // 1.4 s after the first change nothing new is stored, because the second change at 0.7 s
        // restarted the one-second delay; 20 arrives only a second after that.
        assertEquals(0, CommonPref.instance().getInt(FILTER_KEYS[0]))
        waitFor("saved") { CommonPref.instance().getInt(FILTER_KEYS[0]) == 20 }
    }

    @Test
    fun filterCoreFetchesOnlyMissingOrIncompleteFolders() {
        StartLiveHost.install()
        serveTables()
        val root = BasicConfig.getInstance().rootDir
        fun dir(name: String, files: List<String>) = File(root, name).apply {
            FileUtil.delete(path); mkdirs(); files.forEach { File(this, it).writeText("x") }
        }
        dir("filter_png", FILTERS + "extra")
        val incomplete = dir("new_filter_png", FILTERS.drop(1) + "stale")
        FileUtil.delete("$root/new_beauty_png")
        File(root, "new_beauty_png").writeText("not a folder")
        FileUtil.delete("$root/new_effect_file")
        val zips = listOf("/t/old.zip", "/t/new.zip", "/t/beauty.zip")
        // The server is shared across tests, so hits are counted relative to this baseline.
        val before = zips.map { server.hits(it) }
        MobileLiveFilterCoreImpl().checkFilterColorTable()
        waitFor("new filters") { incomplete.list()?.sorted() == FILTERS.sorted() }
        assertEquals(listOf(0, 1, 0), zips.mapIndexed { i, z -> server.hits(z) - before[i] })
        assertTrue(File(root, "filter_png/extra").exists())
        assertTrue(File(root, "new_beauty_png").isFile)
        assertTrue(File(root, "new_effect_file").isDirectory)
    }

    @Test
    fun colorTableParserReadsItsThreeKeys() {
        val parser = `ColorTableConfig$Parser`()
        fun urls(json: String) = parser.parse(mapOf("color_table" to json)).run { listOf(mColorTableUrl, newBeautyFileUrl, newFilterFileUrl) }
        assertEquals(listOf("u", "b", "f"), urls("""{"url":"u","beautyUrl":"b","filterUrl":"f"}"""))
        assertEquals(listOf("u", "", ""), urls("""{"url":"u"}"""))
        assertEquals(listOf("", "", ""), urls("{bad"))
    }

    @Test
    fun previewDataNeedsCoverAndLabel() {
        StartLiveHost.install()
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val vm = PreviewViewModel(PreviewRepository.getInstance())
        fun fails(msg: String) = vm.getPreviewData().test().assertError { it is PreviewException && it.msg == msg }
        try {
            fails("封面图片不存在")
            assertEquals(true, vm.mIsShowTipForSetCover.value)
            clock.advanceTimeBy(4999, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(true, vm.mIsShowTipForSetCover.value)
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(false, vm.mIsShowTipForSetCover.value)
        } finally {
            // Reset here so the checks below run on the real computation scheduler.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        vm.mCoverUrl.value = "http://cover/1.jpg"
        fails("请 添加标签 后再开播")
        vm.mSelectLabel.value = "唱歌"
        vm.mConversation = "hi"
        vm.getPreviewData().test().assertValue(PreviewInfo("hi", "唱歌", "http://cover/1.jpg"))

        vm.mSelectPathUrl = "/no/such/photo.jpg"
        vm.getPreviewData().test().assertError(CoverUploadFailException::class.java)
        vm.mSelectPathUrl = File(BasicConfig.getInstance().rootDir, "photo.jpg").apply { writeText("x") }.path
        vm.mSelectLabel.value = ""
        fails("请 添加标签 后再开播")
    }
}
