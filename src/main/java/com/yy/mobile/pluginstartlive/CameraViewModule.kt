/*
 * Holds the camera settings (mirror, flash, front or back) as LiveData and applies each change to
 * whatever camera CameraPreviewInstance currently returns, skipping the call when there is none.
 * The init block builds a throttled stream for camera switches, restores the saved mirror choice,
 * turns flash off and marks the front camera as active. onSwitchCamera feeds that stream, and
 * onCleared disposes it. Only the mirror choice is saved to preferences; flash and camera facing
 * start fresh with each new instance.
 */
package com.yy.mobile.pluginstartlive

import android.arch.lifecycle.MutableLiveData

import com.yy.mobile.pluginstartlive.media.camera.CameraPreviewInstance
import com.yy.mobile.ui.BaseLiveViewModule
import com.yy.mobile.util.pref.CommonPref

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class CameraViewModule : BaseLiveViewModule() {

    override val TAG: String = "CameraViewModule"

    private val mDisposable = CompositeDisposable()
    /**
     * Set when the stream is subscribed during init and null before that, so onSwitchCamera emits
     * nothing until then.
     */
    private var mSwitchCameraEmitter: FlowableEmitter<Any>? = null

    val mirrorOpen by lazy { MutableLiveData<Boolean>().apply {
        value = true
    } }

    val flashOpen : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    val cameraFront : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = true
        }
    }

    init {
        initSwitchPreviewCameraFlowable()
        initMirror()
        onSwitchFlash(false)
        cameraFront.value = true
    }

    // repeated switch requests within 1.5 s are dropped
    private fun initSwitchPreviewCameraFlowable() {
        mDisposable.add(Flowable.create<Any>({
            emitter -> mSwitchCameraEmitter = emitter

        }, BackpressureStrategy.BUFFER)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    CameraPreviewInstance.getCurCamera()?.switchPreviewCamera()
                    // With no current camera the state falls back to front (true); whenever the
                    // front camera ends up active, flash is forced off.
                    cameraFront.value = CameraPreviewInstance.getCurCamera()?.isFrontCamera()?:true

                    if (cameraFront.value != false) {
                        onSwitchFlash(false)
                    }

                }, { }))
    }

    fun onSwitchCamera() {
        mSwitchCameraEmitter?.onNext("")
    }

    override fun onCleared() {
        // Disposes the switch subscription, so queued switch requests no longer reach the camera
        // after the module is cleared.
        mDisposable.clear()
        super.onCleared()
    }


    fun onSwitchMirror() {
        val switchValue = !(mirrorOpen.value?:false)
        onSwitchMirror(switchValue)
        CommonPref.instance().putBoolean(MIRROR_KEY, switchValue)
    }


    fun onSwitchFlash() {
        // A null value counts as on here, so toggling from null gives false; for mirror a null
        // counts as off, so toggling gives true.
        val switchValue = !(flashOpen.value?:true)
        onSwitchFlash(switchValue)
    }

    fun initMirror() {
        // Defaults to mirrored when nothing has been saved yet.
        val defaultValue = CommonPref.instance().getBoolean(MIRROR_KEY, true)
        onSwitchMirror(defaultValue)
    }



    // stores the value and applies it to the current camera
    private fun onSwitchMirror(isMirrorOpen: Boolean){
        mirrorOpen.value = isMirrorOpen
        CameraPreviewInstance.getCurCamera()?.enableMirror(isMirrorOpen)
    }

    private fun onSwitchFlash(isFlashOpen: Boolean){
        flashOpen.value = isFlashOpen
        CameraPreviewInstance.getCurCamera()?.setCameraFlashMode(isFlashOpen)
    }

    companion object {
        private const val MIRROR_KEY = "ANCHOR_LIVE_MIRROR"
    }
}
