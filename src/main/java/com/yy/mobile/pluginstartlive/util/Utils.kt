/*
 * Two helpers. One writes a throwable's message and its stack frames to the error log. The other
 * fetches a ViewModel scoped to the hosting FragmentActivity.
 */
package com.yy.mobile.pluginstartlive.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.yy.mobile.util.log.MLog

/**
 * 把异常信息和每一层堆栈输出到错误日志
 * @receiver Throwable
 */
fun Throwable.printStackTraceToLog() {
    MLog.error("Error", message)
    // Each frame becomes one log line, className:fileName:methodName:lineNumber, with an empty
    // tag.
    stackTrace?.forEach { element ->
        MLog.error("", "${element.className}:${element.fileName}:${element.methodName}:${element.lineNumber}")
    }
}

/**
 * 获取同一个Activity内的ViewModel
 * @param T
 * @param context Context
 * @param clazz Class<T>
 * @return T?
 */
fun <T:ViewModel>getViewModule(context: Context, clazz:Class<T>):T?{
    // A Context that is not a FragmentActivity, such as the application context, gives null
    // instead of a ViewModel.
    return when(context){
        is FragmentActivity-> ViewModelProviders.of(context).get(clazz)
        is Fragment-> ViewModelProviders.of(context).get(clazz)
        else -> null
    }
}
