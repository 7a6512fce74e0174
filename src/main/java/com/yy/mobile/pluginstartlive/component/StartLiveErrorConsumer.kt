/*
 * RxJava error consumer for a failed start-live request. It logs the throwable and passes it, with
 * the activity, to the component's error handling.
 */
package com.yy.mobile.pluginstartlive.component

import android.support.v4.app.FragmentActivity

import com.yy.mobile.util.log.MLog

import io.reactivex.functions.Consumer

/**
 * 开播失败后的处理者
 */
class StartLiveErrorConsumer(private val act: FragmentActivity, private val component: StartLiveComponent) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        MLog.error("StartLiveComponent", "开播失败，error is：$error", error)
        component.dealWithStartLiveError(act, error)
    }
}
