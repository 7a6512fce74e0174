package com.yy.mobile.pluginstartlive.startlivecore

import com.yymobile.core.ICoreManagerBase

/** The registered core for [clazz], or null when there is none. */
fun <T> getCore(clazz: Class<T>): T? = ICoreManagerBase.getCore(clazz)
