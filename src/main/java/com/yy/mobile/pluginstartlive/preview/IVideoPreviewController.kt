/*
 * Activity lifecycle callbacks for a camera preview, plus switching its layout between PK and
 * normal state.
 */
package com.yy.mobile.pluginstartlive.preview

/**
 * @Description Preview 控制类,绑定Activity的生命周期
 */
interface IVideoPreviewController {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun changePreviewToPKState()
    fun changePreviewToNormalState()
}
