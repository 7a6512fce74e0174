/*
 * Each call creates a new MutableLiveData of Scene that starts at Scene.Preview, so callers never
 * share one instance.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.MutableLiveData

import com.yy.mobile.pluginstartlive.template.Scene

internal object SceneLiveDataSupplier : () -> MutableLiveData<Scene> {

    override fun invoke(): MutableLiveData<Scene> = MutableLiveData<Scene>().apply {
        value = Scene.Preview
    }

}
