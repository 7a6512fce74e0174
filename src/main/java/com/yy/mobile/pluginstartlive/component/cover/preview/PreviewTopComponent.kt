/*
 * Provides the top bar of the camera preview. Its close button finishes the activity, its beauty
 * button opens the filter selector and hides both the cover and this bar, and its switch button
 * delegates to CameraViewModule. onViewCreated runs subscribeUI before onClick. subscribeUI binds
 * the activity-scoped PreviewViewModel, so a true mIsShowSelf brings the bar back, and it hides
 * the beauty button when the filter core reports beautify level 3.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.InjectorUtils
import com.yy.mobile.pluginstartlive.util.getViewModule
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yymobile.core.ICoreManagerBase

class PreviewTopComponent : Component<MvpPresenter<MvpView>, MvpView>() {

    private var mViewModel: PreviewViewModel? = null
    private var mCameraViewModule: CameraViewModule? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_top, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeUI()
        onClick()

    }

    private fun subscribeUI() {
        val factory = InjectorUtils.providePreviewViewModelFactory()
        // The view model and camera module are bound only when the context is a FragmentActivity.
        // Otherwise both stay null, the show-self observer is never attached, and the
        // switch-camera tap does nothing.
        if (getContext() is FragmentActivity) {
            mViewModel = ViewModelProviders.of(getContext() as FragmentActivity, factory).get(PreviewViewModel::class.java)
            mViewModel?.mIsShowSelf?.observe(this, Observer { isShowSelf ->
                if (isShowSelf != null && isShowSelf) {
                    showSelf()
                }
            })
            mCameraViewModule = getViewModule(getContext() as FragmentActivity, CameraViewModule::class.java)
        }
        // This lookup runs whether or not the activity check passed. At level 3 the button is set
        // to GONE; onClick still attaches its listener, but the listener cannot be reached while
        // the button is gone.
        val filterCore = ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java) as IMobileLiveFilterCore
        if (filterCore.getBeautifyLevel() == 3) {
            view!!.findViewById<ImageView>(R.id.mImgMeiyan).visibility = View.GONE
        }
    }

    private fun onClick() {
        view!!.findViewById<ImageView>(R.id.mImgCloseOpenPlay).setOnClickListener { activity?.finish() }
        view!!.findViewById<ImageView>(R.id.mImgMeiyan).setOnClickListener {
            // Order matters here: the selector is shown first, then the PreviewCoverComponent
            // taken from the root container is hidden, then this bar. Only the mIsShowSelf
            // observer in subscribeUI can show the bar again.
            MobileLiveFilterSelectComponent.newInstance().show(activity?.supportFragmentManager, MobileLiveFilterSelectComponent::class.java.name)
            (root.container.getComponent(PreviewCoverComponent::class.java) as PreviewCoverComponent).hideSelf()
            hideSelf()
        }
        view!!.findViewById<ImageView>(R.id.mImgSwitchCamera).setOnClickListener {
            // Null when the context was not a FragmentActivity, so the safe call then skips the
            // switch.
            mCameraViewModule?.onSwitchCamera()
        }
    }

}
