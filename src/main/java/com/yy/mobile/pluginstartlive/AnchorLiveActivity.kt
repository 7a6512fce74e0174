/*
 * Runs the anchor live screen. onCreate registers the activity with the core, attaches a video
 * preview controller and a focus delegate to the layout views, and then observes the view module's
 * LiveData for behave, background and scene changes. The lifecycle callbacks pass through to the
 * preview controller. onDestroy clears the core's reference and tears down both helpers. Activity
 * results go to every fragment and then to the presenter, and back presses are offered to
 * BackHandlerHelper first.
 */
package com.yy.mobile.pluginstartlive

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.teldafen.mobile.spdt.annotation.SpdtSkin
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.pluginstartlive.component.test.TestLiveParamShowManager
import com.yy.mobile.pluginstartlive.media.viewfocus.FocusViewDelegate
import com.yy.mobile.pluginstartlive.preview.IVideoPreviewController
import com.yy.mobile.pluginstartlive.preview.VideoPreviewController
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.template.AnchorTemplatePresenter
import com.yy.mobile.pluginstartlive.template.Scene
import com.yy.mobile.ui.BackHandlerHelper
import com.yy.mobile.ui.DialogBaseActivity
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.LiveConfigType
import kotlinx.android.synthetic.main.activity_mobile_live.*

@DelegateBind(presenter = AnchorTemplatePresenter::class)
@SpdtSkin
open class AnchorLiveActivity : DialogBaseActivity<AnchorTemplatePresenter, AnchorLiveActivity>(){

    companion object {
        const val TAG = "AnchorLiveActivity"
    }


    // Looked up lazily from the core manager and may be null, in which case the safe calls skip
    // everything that depends on it.
    private val anchorLiveCore: IAnchorLiveViewModuleCore? by lazy {
        ICoreManagerBase.getCore(IAnchorLiveViewModuleCore::class.java)
    }

    // Depends on anchorLiveCore, so it is also null when the core is missing, and then the three
    // listeners are never registered.
    private val viewModule : BaseAnchorLiveViewModule? by lazy {
        anchorLiveCore?.getAnchorLiveViewModule()
    }
    private var focusViewDelegate: FocusViewDelegate? = null
    var previewController: IVideoPreviewController? = null


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_live)
        //设置当前直播界面
        anchorLiveCore?.currentAnchorLiveActivity = this
        GlobalActivityManager.INSTANCE.addActivityToReport(this::class.java.name)



        // Must run after setContentView, because videoPreviewLayout is a synthetic lookup on the
        // inflated layout.
        previewController = VideoPreviewController(videoPreviewLayout, this)

        // 焦点相关的操作
        focusViewDelegate = FocusViewDelegate(
                this,
                mobile_live_template,
                videoPreviewLayout)
        focusViewDelegate?.init()

        ImmersionBar.with(this).init()

        // The observers use this activity as LifecycleOwner, so LiveData removes them on destroy
        // without any explicit unregistering.
        listenerBehaveChange()
        listenerBackgroundChange()
        listenerSceneChange()

        showLiveParamPanel()
    }

    override fun onStop() {
        previewController?.onStop()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        previewController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        previewController?.onResume()
    }

    override fun onDestroy() {
        // Cleared first so the core stops referring to this activity before teardown begins.
        anchorLiveCore?.currentAnchorLiveActivity = null//清空核心层当前主播直播页面
        previewController?.onDestroy()

        focusViewDelegate?.unInit()

        // 取消显示测试面板
        hideLiveParamPanel()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fragments receive every result whatever the request code, and null entries in the list
        // are skipped.
        supportFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }
    override fun onBackPressed() {
        MLog.info(TAG, "-- onBackPressed")
        // If a handler consumed the back press, the default finish behaviour is skipped.
        if (BackHandlerHelper.handleBackPress(this)) {
            return
        }
        super.onBackPressed()
    }


    private fun listenerSceneChange() {
        MLog.info("anchorLiveViewModule", "AnchorLiveActivity : $viewModule")
        viewModule?.scene?.observe(this, Observer {
            // On LiveEnd the focus delegate is released and nulled, which makes the later unInit
            // in onDestroy a no-op. The preview controller is not nulled, so onDestroy calls its
            // onDestroy again.
            if (it == Scene.LiveEnd) {
                focusViewDelegate?.unInit()
                focusViewDelegate = null
                previewController?.onDestroy()
            }

        })
    }

    private fun listenerBehaveChange() {
        viewModule?.curBehave?.observe(this, Observer { config ->
            if (config == LiveConfigType.Normal) {
                previewController?.changePreviewToNormalState()
            }
            // Both link-mic types switch to the PK preview layout, and any other value leaves the
            // preview as it is.
            if(config == LiveConfigType.CrossLianMai || config == LiveConfigType.LianMai) {
                previewController?.changePreviewToPKState()
            }
        })
    }

    private fun listenerBackgroundChange() {
        viewModule?.backgroundView?.observe(this, Observer {
            // Null clears the background. A non-null view replaces the old ones.
            if(it == null) { fl_live_backgroud.removeAllViews() }
            else {
                fl_live_backgroud.removeAllViews()
                // The new background fills the container in both dimensions.
                var layoutParam = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                fl_live_backgroud.addView(it, layoutParam)
            }
        })
    }



    // Shown in onCreate and hidden in onDestroy through TestLiveParamShowManager, so the two calls
    // stay paired.
    private fun showLiveParamPanel() {
        TestLiveParamShowManager.showLiveParamPanel()
    }

    private fun hideLiveParamPanel() {
        TestLiveParamShowManager.hideLiveParamPanel()
    }

    // Open hook for subclasses. This base class returns true.
    protected open fun handleStatusBar(): Boolean {
        return true
    }
}
