/*
 * Tests MPAuthCoreImpl.onCheckChannel against the ent core's test server. Result 0 passes the
 * server's top channel id and act id through, and sends the preview's title, tag and cover in a
 * StartLivingReq. Result 26003 becomes MPAuthError AUTH_MP_NOT_REALNAME_MSG with the server's
 * message. An unknown code such as 777 becomes UNKNOWN_ERROR.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.AuthFailCode
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthCoreImpl
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthError
import com.yymobile.core.ICoreManagerBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import protocol.server.nano.MeipaiVideoStartLive

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * The ent core is shared, so the test sets its channel and result itself.
     */
    private val server = ICoreManagerBase.getEntCore()

    @Test
    fun authPassesTheServersAnswerOnAndTurnsARefusalIntoItsError() {
        server.setChannel(4321, 0)
        server.setStartLivingResult(0, "")
        val rsp = MPAuthCoreImpl().onCheckChannel(PreviewInfo("hi", "唱歌", "http://cover")).blockingFirst()
        assertEquals(4321, rsp.topcid)
        assertEquals(server.actId, rsp.actid)
        val req = server.lastRequest as MeipaiVideoStartLive.StartLivingReq
        assertEquals(listOf("hi", "唱歌", "http://cover"), listOf(req.title, req.tag, req.photo))

        server.setStartLivingResult(26003, "未实名")
        val error = MPAuthCoreImpl().onCheckChannel(PreviewInfo()).test().errors().single() as MPAuthError
        assertEquals(AuthFailCode.AUTH_MP_NOT_REALNAME_MSG, error.code)
        assertEquals("未实名", error.msg)
        server.setStartLivingResult(777, "?")
        assertEquals(AuthFailCode.UNKNOWN_ERROR, (MPAuthCoreImpl().onCheckChannel(PreviewInfo()).test().errors().single() as MPAuthError).code)
        // This restores the success result so later users of the shared server are not refused.
        server.setStartLivingResult(0, "")
    }
}
