/*
 * Shows a panel of popular labels in a five-column grid, fed by a PreviewViewModel shared at
 * activity scope, and writes the tapped label back to that view model before hiding itself. After
 * inflation, onViewCreated runs initView, then initData, then onClick; initView and onClick read
 * view with !!, so they only work once the view exists. The content layout slides up from the
 * bottom of the screen on the first resume and again each time the component is unhidden.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview

import android.animation.ObjectAnimator
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.adapter.PopularLabelAdapter
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.InjectorUtils
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

class PreviewAddLabelComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    private var mPopularListAdapter: PopularLabelAdapter? = null
    private var mCLAnimationLayout: ConstraintLayout? = null
    private var mViewModel: PreviewViewModel? = null

    /**
     * Stays true until the first onResume has played the slide-in; after that, showings are
     * animated from onHiddenChanged instead.
     */
    private var mFirst = true


    companion object {
        const val TAG = "PreviewAddLabelComponent"
        fun newInstance(): PreviewAddLabelComponent {
            return PreviewAddLabelComponent()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_preview_add_label, container, false)
        mCLAnimationLayout = view.findViewById<View>(R.id.mCLAnimationLayout) as ConstraintLayout
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        onClick()
    }

    override fun onResume() {
        super.onResume()
        if (mFirst) {
            startAnimationForLayout()
            mFirst = false
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        MLog.info(TAG, "-- onHiddenChanged hidden = $hidden")
        if (!hidden) {
            startAnimationForLayout()
        }
    }

    /**
     * Returns true when this visible panel consumed the back press by hiding itself. Returns false
     * when it is already hidden or checkActivityValid fails, so the caller can handle the press.
     */
    fun onBackPressed(): Boolean {
        MLog.info(TAG, "-- onBackPressed")
        return if (!isHidden && checkActivityValid()) {
            hideSelf()
            true
        } else {
            false
        }
    }

    private fun initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.mFyTop)
                .init()
        mPopularListAdapter = PopularLabelAdapter()
        view!!.findViewById<RecyclerView>(R.id.mPopularRecyclerView).also { recyclerview ->
            recyclerview.adapter = mPopularListAdapter
            // With five columns, the 20-label cap in initData fills at most four rows.
            recyclerview.layoutManager = GridLayoutManager(recyclerview.context, 5)
        }
        mPopularListAdapter?.setOnItemClickListener(object : PopularLabelAdapter.OnItemClickListener {
            override fun onClick(view: View, label: String) {
                // Publishes the tapped label through mSelectLabel on the activity-scoped view
                // model, so other observers of that same instance receive it, and then closes the
                // panel.
                mViewModel?.mSelectLabel?.apply { value = label }
                hideSelf()
            }
        })
    }

    private fun initData() {
        val factory = InjectorUtils.providePreviewViewModelFactory()
        // Scoping to the hosting activity gives this component the same PreviewViewModel instance
        // as PreviewTopComponent and any other component that requests it on that activity.
        mViewModel = ViewModelProviders.of(getContext() as FragmentActivity, factory).get(PreviewViewModel::class.java)
        // This component is the lifecycle owner, so updates arrive only while it is active. A null
        // list is ignored and leaves the adapter's previous data in place.
        mViewModel?.mPreviewAddLabelList?.observe(this, Observer {
            MLog.info(TAG, "-- initData label list: $it")
            if (it != null) {
                // show at most 20 labels
                if (it.size > 20) {
                    // subList returns a view over the first 20 entries. For example, a list of 25
                    // labels shows indices 0 through 19.
                    mPopularListAdapter?.setData(it.subList(0, 20))
                } else mPopularListAdapter?.setData(it)
            }
        })
    }

    private fun onClick() {
        view!!.findViewById<ImageView>(R.id.mImgCloseAddLabel)
                .setOnClickListener {
                    hideSelf()
                }
        // Consuming taps on the panel itself keeps them from falling through to whatever lies
        // beneath it.
        mCLAnimationLayout?.setOnClickListener {
            // intercept click
            MLog.info(TAG, "intercept click")
        }
    }


    private fun startAnimationForLayout() {
        mCLAnimationLayout?.let {
            // Moves translationY from the full screen height down to 0. On a 1920 px tall screen,
            // the panel starts 1920 px below its place and slides up over 500 ms. Every call
            // restarts the slide from the bottom.
            val translateAnimator = ObjectAnimator.ofFloat(it, "translationY", ScreenUtil.getInstance().heightPixels.toFloat(), 0F)
            translateAnimator.duration = 500
            translateAnimator.start()
        }
    }


}
