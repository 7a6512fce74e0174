/*
 * Contract for checking whether the live agreement is signed, prompting for it in a dialog, or
 * opening its page.
 */
package com.yy.mobile.pluginstartlive.startlivecore.agreement

import android.app.Activity
import android.content.Context

interface IAgreementCore {

    /**
     * 查询直播协议是否签署
     */
    val liveAgreement: Boolean

    /**
     * 显示直播协议弹窗
     */
    fun showLiveAgreementDialog(context: Context, agreementResult: IAgreementResult? = null)

    /**
     * 跳转到直播协议页面
     */
    fun gotoAgreementPage(context: Activity)

}
