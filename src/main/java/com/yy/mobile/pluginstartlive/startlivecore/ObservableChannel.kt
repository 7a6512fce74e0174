/*
 * Holds the live's sid and ssid. Each setter marks the object changed and calls notifyObservers
 * with no argument, and toString is the only read-out of both ids.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import java.util.Observable

/**
 * The live's channel; observers are told of each change.
 */
class ObservableChannel : Observable() {
    private var mSid = 0L
    private var mSsid = 0L

    fun setSid(sid: Long) {
        mSid = sid
        setChanged()
        notifyObservers()
    }

    fun setSsid(ssid: Long) {
        mSsid = ssid
        setChanged()
        notifyObservers()
    }

    override fun toString(): String = "sid:$mSid ssid:$mSsid"
}
