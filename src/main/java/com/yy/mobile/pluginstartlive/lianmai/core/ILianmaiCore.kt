package com.yy.mobile.pluginstartlive.lianmai.core

import android.app.Activity
import android.support.v4.app.FragmentActivity

import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitee.LineInvitee
import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitor.LineInviter

/**
 * Contract for live co-hosting: cross-channel start and stop, shared video layout data, and the
 * per-Activity inviter and invitee roles.
 */
interface ILianmaiCore {
    /**
     * 开始网游外连麦
     * @param sid 主播所在子频道sid
     * @param ssid 主播所在子频道ssid
     */
    fun startCross(crossUid: Long, sid: Long, ssid: Long)

    /**
     * 停止网游外连麦
     */
    fun stopCross()

    /**
     * 以全局的变量保存了画面的比例大小等基本信息
     * @return 连麦窗口信息
     */
    fun getLianmaiScale(context: Activity): LianmaiVideoLayoutData

    /**
     * Passing null clears the stored layout, so the next getLianmaiScale call rebuilds the
     * default.
     */
    fun updateLianmaiScale(layoutData: LianmaiVideoLayoutData?)

    /**
     * 在频道里面，找邀请者角色对象
     * @param context 所在的Activity
     *
     */
    fun invitor(context: FragmentActivity): LineInviter


    /**
     * 在频道里面，找被邀请者角色对象
     * @param context 所在的Activity
     *
     */
    fun invitee(context: FragmentActivity): LineInvitee
}
