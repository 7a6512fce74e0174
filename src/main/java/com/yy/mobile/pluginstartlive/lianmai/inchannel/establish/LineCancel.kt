package com.yy.mobile.pluginstartlive.lianmai.inchannel.establish

/**
 * 连麦邀请什么情况下主动取消？
 * 1.超过一定的时间邀请自动超时
 * 2.被踢出频道
 * 3.用户选择主动取消
 */
enum class LineCancel {

    /**
     * Constant names may be stored or compared by name, so renaming changes behaviour.
     */
    InviteTimeout,
    CloseByUser,
    CancelByKickOff
}
