/*
 * Robolectric test that does the host app's part of loading the plug-in and then opens the anchor
 * screen. `install` registers the plug-in's generated factories and the host's cores, logs a uid
 * in and puts stub answers on the shared server. `start` calls `install` before building
 * `AnchorLiveActivity`, then idles the main looper so posted work runs. Only after that does it
 * print the visible view tree through `describe` and draw the window into a PNG.
 */
package com.yy.mobile.pluginstartlive

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsFactory
import com.duowan.mobile.entlive.ComponentsFactoryIpml_pluginstartlive
import com.example.configcenter.Publess
import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.factory.Pluginstartlive1558348304SpdtFactory
import com.yy.android.sniper.apt.darts.`pluginstartlive$$$DartsFactory$$$proxy`
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.`ColorTableConfigData$$Initializer`
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository
import com.yy.mobile.pluginstartlive.syncdata.SyncDataUtil
import com.yy.mobile.ui.dialog.IUnionDialogCore
import com.yy.mobile.ui.dialog.UnionDialogCoreImpl
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelLineRepository
import com.yymobile.core.channel.miccard.IMicCardCore
import com.yymobile.core.channel.miccard.MicCardCore
import com.yymobile.core.domain.UnionChannelServer
import com.yymobile.core.mobilelive.IMobileLiveStickerCore
import com.yymobile.core.mobilelive.MobileLiveStickerCore
import com.yymobile.core.statistic.HiidoStatisticCore
import com.yymobile.core.statistic.IHiidoStatisticNewCore
import com.yymobile.core.upload.Bs2Core
import com.yymobile.core.upload.IBs2Core
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does what the host app does to load the plug-in, opens the anchor screen, prints what it
 * shows and saves a picture of it as target/start-screen.png. Run with `mvn -q test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartLiveHost {

    companion object {
        /** The host's part: registers the plug-in and the host's own cores, logs [uid] in. */
        @JvmStatic
        fun install(app: Application = RuntimeEnvironment.getApplication(), uid: Long = 10001L): UnionChannelServer {
            // The application context and the debuggable flag are set first; debuggable true lets
            // debug-only code such as the live-param panel show.
            BasicConfig.getInstance().setAppContext(app)
            BasicConfig.getInstance().setDebuggable(true)
            ICoreManagerBase.registerDartsFactory(`pluginstartlive$$$DartsFactory$$$proxy`())
            ComponentsFactory.register(ComponentsFactoryIpml_pluginstartlive())
            Spdt.register(Pluginstartlive1558348304SpdtFactory())
            Publess.register(`ColorTableConfigData$$Initializer`())
            // Each host core is keyed by its interface class, so a lookup by that interface gets
            // the implementation given here.
            ICoreManagerBase.addCore(IUnionDialogCore::class.java, UnionDialogCoreImpl())
            ICoreManagerBase.addCore(IHiidoStatisticNewCore::class.java, HiidoStatisticCore())
            ICoreManagerBase.addCore(IBs2Core::class.java, Bs2Core())
            ICoreManagerBase.addCore(IMicCardCore::class.java, MicCardCore())
            ICoreManagerBase.addCore(IMobileLiveStickerCore::class.java, MobileLiveStickerCore())
            ICoreManagerBase.addCore(LineRepository::class.java, ChannelLineRepository())
            LoginUtil.setUid(uid)
            // The shared stub server is returned after its answers are put in; each `put` maps a
            // request path to a response body.
            return UnionChannelServer.get().apply {
                put(SyncDataUtil.PATH, """{"code":0,"message":"ok"}""")
                put("/material/mat_mpHotTag/78", """{"code":0,"message":"ok","data":[{"id":1,"title":"唱歌"},{"id":2,"title":"聊天"},{"id":3,"title":"游戏"}]}""")
                // An in-memory zip with six entries, base.filter through whitening.filter, each
                // holding the single byte 1.
                val tables = java.io.ByteArrayOutputStream().also { b ->
                    java.util.zip.ZipOutputStream(b).use { z ->
                        listOf("base", "cool", "warm", "spring", "sweet", "whitening").forEach { z.putNextEntry(java.util.zip.ZipEntry("$it.filter")); z.write(1) }
                    }
                }.toByteArray()
                put("/filter/tables.zip", tables)
                // This is the stub's address for the zip; all three color_table fields point to
                // it, so every table download gets the same archive.
                val u = url("/filter/tables.zip")
                Publess.setConfigSource("mobyy-base", mapOf("color_table" to """{"url":"$u","filterUrl":"$u","beautyUrl":"$u"}"""))
            }
        }

        /** The views a person sees, one a line, indented by depth, with their texts. */
        @JvmStatic
        fun describe(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
            // `isShown` is false when the view or any ancestor is not visible, or when it is
            // detached, so whole hidden subtrees are left out.
            if (!view.isShown) return out.toString()
            // Only positive ids are looked up; an id with no resource entry makes
            // `getResourceEntryName` throw, and the line then has no #id.
            val id = if (view.id > 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            if (id.isNotEmpty()) out.append(" #").append(id)
            if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
            if (view is TextView && view.hint?.isNotEmpty() == true) out.append(" hint \"").append(view.hint).append('"')
            out.append('\n')
            // Children share `out` and go one level deeper; for example, a TextView child of the
            // root prints as two spaces, "TextView" and its quoted text.
            if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
            return out.toString()
        }
    }

    @Test
    fun start() {
        install()
        val activity = Robolectric.buildActivity(AnchorLiveActivity::class.java).setup().get()
        // Runs the tasks already posted to the main looper, such as `view.post` callbacks, before
        // the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        print(describe(root))
        // The size comes from layout under the 360dp by 640dp qualifier; `createBitmap` throws if
        // the width or height is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening fails if target does not
        // exist; PNG is lossless, so the quality 100 has no effect.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start-screen.png")
    }
}
