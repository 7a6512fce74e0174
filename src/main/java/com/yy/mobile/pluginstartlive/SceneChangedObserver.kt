/*
 * Adapts a Scene callback into a LiveData Observer, ignoring null changes so the callback only
 * ever receives a Scene.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.Observer

import com.yy.mobile.pluginstartlive.template.Scene

internal class SceneChangedObserver(
        private val onSceneChanged: (Scene) -> Unit
) : Observer<Scene> {

    override fun onChanged(changedScene: Scene?) {
        changedScene?.let(onSceneChanged)
    }

}
