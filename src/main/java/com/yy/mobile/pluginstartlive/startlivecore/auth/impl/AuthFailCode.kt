/*
 * Maps the numeric result codes in the start-live authorization reply to named failure cases, with
 * a local fallback for any number that is not listed.
 */
package com.yy.mobile.pluginstartlive.startlivecore.auth.impl

/**
 * 开播错误码
 */
enum class AuthFailCode(
        /** 准许或错误码 */
        val code: Int
    ) {

    /**
     * 用户已经在直播间
     */
    AUTH_YY_IS_IN_LIVE(2),


    /**
     * 黑名单用户，不准开播
     */
    AUTH_YY_A(1001),

    /**
     * 所在的通道人数已满
     */
    AUTH_YY_B(1002),

    /**
     * 超出了同一个通道中最大主播数
     */
    AUTH_YY_C(1003),

    /**
     * 开播权鉴过程中发生未知异常
     */
    AUTH_YY_EXCEPTION(1004),

    /**
     * 地理屏蔽
     */
    AUTH_YY_REGION_LIMIT(2001),

    /**
     * 用户还未实名,播吧需要单独的错误码和提示
     */
    AUTH_MP_NOT_REALNAME_MSG(26003),

    /**
     * 用户被封号
     */
    AUTH_MP_ACCOUNT_IS_BANNED_MSG(11015),

    /**
     * 设备被封
     */
    AUTH_MP_DEVICE_IS_BANNED_MSG(22602),

    /**
     * 封播操作
     */
    AUTH_MP_LIVE_IS_BANNED_MSG(26013),
    /**
     * 地理屏蔽
     */
    AUTH_MP_ADDRESS_LIMIT_MSG(26105),


    /**
     * 未知错误，只在本地代码使用
     */
    UNKNOWN_ERROR(-1),
    ;


    companion object {

        /**
         * Scans every entry in declaration order and returns the first whose code matches. For
         * example, 26003 gives AUTH_MP_NOT_REALNAME_MSG, while an unlisted number such as 0 gives
         * UNKNOWN_ERROR, so callers never receive null.
         */
        fun fromCode(code: Int): AuthFailCode =
                AuthFailCode.values().find { it.code == code } ?: UNKNOWN_ERROR

    }

}
