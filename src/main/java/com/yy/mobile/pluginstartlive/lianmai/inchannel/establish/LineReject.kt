/*
 * Reasons a lianmai invitation is refused: timeout, missing permission, or user choice.
 */
package com.yy.mobile.pluginstartlive.lianmai.inchannel.establish

/**
 * 连麦邀请什么情况下主动拒绝？
 * 1.超过一定的时间未respond，可以理解邀请默认超时
 * 2.点击拒绝按钮退出
 * 3.自己没有权限时收到邀请主动请求拒绝
 *
 */
enum class LineReject {

    InvitationTimeout,
    MissingPermission,
    RejectByUser
}
