/*
 * Tests for the sticker filter core, which writes its result into the shared VideoFilter. The core
 * keeps sticker effects by level and shows the highest one set. An AI gift effect holds stickers
 * back until the gift processing ends, and a sticker zip is downloaded, unpacked and applied.
 * core() installs the host and clears every level and the gift before each test, so earlier state
 * does not show in the filter.
 */
package com.yy.mobile.pluginstartlive

import android.os.Environment
import com.yy.mobile.http.ProgressListener
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import com.yy.mobile.pluginstartlive.component.cover.preview.core.AIGiftStateListener
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IStickerFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.core.LevelOfEffect.*
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.AIFileDownloadHelper
import com.yy.yylivekit.anchor.VideoFilter
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.domain.UnionChannelServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class StickerTest {
    /**
     * Tests read stickerDirPath and giftEffect on this shared filter to see what the core applied.
     */
    private val filter = VideoFilter.getInstance()

    private fun core(): IStickerFilterCore {
        StartLiveHost.install()
        return ICoreManagerBase.getCore(IStickerFilterCore::class.java).apply { cleanAll(); cleanAIGiftEffect() }
    }

    @Test
    fun levelsReplaceUpwardAndFallBackOnClean() {
        val core = core()
        core.setEffectByLevel("m", MIDDLE)
        core.setEffectByLevel("l", LOW)
        // LOW set after MIDDLE does not replace it; the highest level set wins.
        assertEquals("m", filter.stickerDirPath)
        core.setEffectByLevel("h", HIGH)
        assertEquals("h", filter.stickerDirPath)
        // Cleaning a level falls back to the next lower level still set, and to null once none is
        // left.
        core.cleanEffect(HIGH)
        assertEquals("m", filter.stickerDirPath)
        core.cleanEffect(MIDDLE)
        assertEquals("l", filter.stickerDirPath)
        core.cleanEffect(LOW)
        assertNull(filter.stickerDirPath)
        // level -1 again: the lowest level shows
        core.setEffectByLevel("x", LOWER)
        assertEquals("x", filter.stickerDirPath)
        core.setEffectByLevel("h", HIGH)
        // cleanAll drops every level, so the earlier HIGH "h" no longer hides the LOW "y" set
        // next.
        core.cleanAll()
        core.setEffectByLevel("y", LOW)
        assertEquals("y", filter.stickerDirPath)
    }

    @Test
    fun giftHoldsLevelsUntilItsStop() {
        openAnchorScreen()
        val core = core()
        var stops = 0
        core.setEffectByLevel("l", LOW)
        repeat(2) { core.setAIGiftEffect("gift", object : AIGiftStateListener { override fun onStop() { stops++ } }) }
        assertNull(filter.stickerDirPath)
        assertEquals("gift", filter.giftEffect)
        // While the gift runs, level changes are stored but not shown.
        core.setEffectByLevel("h", HIGH)
        core.cleanEffect(LOW)
        assertNull(filter.stickerDirPath)
        filter.preProcessListener.onPreProcessStatus(3)
        assertEquals("gift", filter.giftEffect)
        filter.preProcessListener.onPreProcessStatus(5)
        assertNull(filter.giftEffect)
        assertEquals("h", filter.stickerDirPath)
        assertEquals(1, stops)
    }

    @Test
    fun stickerDownloadsUnzipsAndApplies() {
        core()
        val server = UnionChannelServer.get()
        // This builds in memory a zip holding a single params.json whose text is "{}".
        val zip = ByteArrayOutputStream().also { b ->
            ZipOutputStream(b).use { it.putNextEntry(ZipEntry("params.json")); it.write("{}".toByteArray()) }
        }.toByteArray()
        server.put("/sticker/s7.zip", zip)
        // The target folder is deleted first, so the first call really downloads.
        val dir = File(Environment.getExternalStorageDirectory(), "mpyy/stickers/7").apply { deleteRecursively() }
        val answers = mutableListOf<String>()
        val errors = mutableListOf<String>()
        fun download(path: String, id: Int) = AIFileDownloadHelper.downloadStickerFile(server.url(path), id,
            ResponseListener { answers.add(it) }, ResponseErrorListener { errors.add(it.message ?: "") }, ProgressListener { })
        download("/sticker/s7.zip", 7)
        waitFor("download") { answers.isNotEmpty() }
        assertEquals("{}", File(dir, "params.json").readText())
        assertEquals(dir.absolutePath, filter.stickerDirPath)
        assertFalse(AIFileDownloadHelper.isDownloading(7))
        val hits = server.hits("/sticker/s7.zip")
        filter.stickerDirPath = null
        download("/sticker/s7.zip", 7)
        assertEquals(listOf("7", "7"), answers)
        assertEquals(hits, server.hits("/sticker/s7.zip"))
        assertEquals(dir.absolutePath, filter.stickerDirPath)

        download("/sticker/none.zip", 8)
        // A missing file stays marked as downloading until its error arrives, then is unmarked. No
        // answer is added.
        assertTrue(AIFileDownloadHelper.isDownloading(8))
        waitFor("error") { errors.isNotEmpty() }
        assertFalse(AIFileDownloadHelper.isDownloading(8))
        assertEquals(2, answers.size)
    }
}
