/*
 * Shows the anchor's lianmai video in a fragment component and changes its layout as the live
 * behaviour changes. After inflation, initView gets a lianmai video view from getCore and observes
 * the anchor view module's curBehave. LianMai and CrossLianMai put a black background behind a
 * half-width video pinned top right, and Normal removes the background and restores the normal
 * mode. A second-video user-info controller is chosen through ARouter. The lianmai view follows
 * the fragment lifecycle: it resumes on resume, pauses on stop and is released on destroy.
 */
package com.yy.mobile.pluginstartlive.component

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.yy.mobile.android.arouter.facade.annotation.Autowired
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore
import com.yy.mobile.pluginstartlive.lianmai.ui.ILianmaiVideoView
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.programinfo.ISecondVideoInfoFactory
import com.yy.mobile.ui.programinfo.ISecondVideoUserInfoController
import com.yy.mobile.ui.programinfo.SecondVideoUserInfoController
import com.yy.mobile.ui.utils.NavigationBarUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.media.LiveConfigType

open class SecondMicVideoComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    /**
     * Null until initView runs, or if no ILianmaiView is found; every later call uses ?. so it
     * then does nothing.
     */
    var mLianMaiVideoViewForAnchor: ILianmaiVideoView? = null

    /**
     * ARouter path used to look up a second-video controller factory; the default stays unless a
     * channel_second_video_controller argument replaces it.
     */
    @Autowired(name = "channel_second_video_controller")
    var secondVideoControllerSchema: String = "/SecondVideo/UserInfo/Default"

    /**
     * Black background placed at index 0 of the root while in lianmai mode; in Normal mode it is
     * removed but still referenced.
     */
    var mBgView: View? = null

    private var mSecondUserInfoController: ISecondVideoUserInfoController? = null

    companion object {
        private const val TAG = "StartLiveComponent"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here, and initView later uses this root as the lianmai container, so the
        // layout's root must be a ViewGroup.
        return inflater.inflate(R.layout.fragment_live_second_mic_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initSecondVideoController()
    }

    open fun initView(rootView: View?) {
        // Does nothing if the fragment is not attached to an activity.
        val activity = activity ?: return

        // One instance is shared by the lianmai view and by the layout changes in the observer
        // below.
        val audienceVideoView = AudienceVideoView(activity)

        rootView?.let {
            // The cast throws if the inflated root is not a ViewGroup.
            mLianMaiVideoViewForAnchor = getCore(ILianmaiView::class.java)?.getLianmaiView(audienceVideoView, it as ViewGroup)
            mLianMaiVideoViewForAnchor?.initVideoView()
        }

        // If either the core or the module lookup gives null, no observer is set and the layout
        // never changes.
        getCore(IAnchorLiveViewModuleCore::class.java)?.run {
            getAnchorLiveViewModule(activity)?.run {

                // Runs on every behaviour change while this view lives; each LianMai or
                // CrossLianMai value replaces the background view with a new one.
                curBehave.observe(viewLifecycleOwner, Observer {
                    when (it) {
                        LiveConfigType.CrossLianMai, LiveConfigType.LianMai -> {
                            // 连麦UI逻辑
                            (rootView as? ViewGroup)?.removeView(mBgView)
                            // The old background was removed just above, so repeated lianmai
                            // values leave only one background in the root.
                            mBgView = View(activity).apply {
                                setBackgroundColor(Color.BLACK)
                                visibility = View.VISIBLE
                            }
                            mLianMaiVideoViewForAnchor?.toLianMaiMode()
                            (rootView as? ViewGroup)?.addView(mBgView, 0)
                            // Called after addView so the new background gets the same layout
                            // params as the video.
                            changeVideoviewToLianmaiState(audienceVideoView, mBgView)
                        }
                        LiveConfigType.Normal -> {
                            // 恢复非连麦UI
                            (rootView as? ViewGroup)?.removeView(mBgView)
                            // mBgView still points at the removed view; removing a view that is no
                            // longer a child has no effect, so the next lianmai value replaces it
                            // cleanly.
                            mLianMaiVideoViewForAnchor?.toUnLianMaiMode()
                        }
                        else -> {
                        }
                    }
                })
            }
        }
    }

    /**
     * Sizes the video to half the display width, takes its height from the lianmai scale, and pins
     * it top right. Example: width 1080 with the fallback scale 4/3 gives height 1080 / 1.333 =
     * 810, then the width is halved to 540, so the view is 540 x 810.
     */
    fun changeVideoviewToLianmaiState(audienceVideoView: AudienceVideoView, bgView: View?) {
        getActivity()?.let { act ->
            val hasNavigationBar = NavigationBarUtils.checkDeviceHasNavigationBar(context)
            val dm = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(dm)
            var width = dm.widthPixels
            MLog.info(TAG, "changeTransChannelLianMaiLayout : getDefaultDisplay hasVirtualKey=${hasNavigationBar}, width=$width")
            // With a navigation bar, width is the display width including bars.
            if (hasNavigationBar) {
                width = DisplayMetrics().also { act.windowManager.defaultDisplay.getRealMetrics(it) }.widthPixels
            }

            val lianmaiCore = getCore(ILianmaiCore::class.java)
            // Existing params must be RelativeLayout params or null; null gets fresh ones below.
            var lp : RelativeLayout.LayoutParams? = audienceVideoView.layoutParams as RelativeLayout.LayoutParams?
            var height = (width /(lianmaiCore?.getLianmaiScale(act)?.scale ?: 4/3F)).toInt()
            width /= 2
            if (lp == null) {
                lp = RelativeLayout.LayoutParams(width,height)
            }
            lp.height = height
            lp.width = width
            // Falls back to the lianmai_video_margin_top dimension when the core gives no scale;
            // the scale is fetched a second time here.
            lp.topMargin = lianmaiCore?.getLianmaiScale(act)?.marginTop?:act.resources.getDimension(R.dimen.lianmai_video_margin_top).toInt()
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)

            // The same params object is given to both views, so the background covers exactly the
            // video's area.
            audienceVideoView.layoutParams = lp
            bgView?.layoutParams = lp
        }
    }


    /**
     * Uses the object found at secondVideoControllerSchema if it is an ISecondVideoInfoFactory;
     * any other result, including null, falls back to SecondVideoUserInfoController. Both are
     * built on the child fragment manager.
     */
    private fun initSecondVideoController() {
        val navigationObject = ARouter.getInstance().build(secondVideoControllerSchema).navigation()
        if (navigationObject is ISecondVideoInfoFactory) {
            mSecondUserInfoController = navigationObject.createSecondVideoController(childFragmentManager)
        }else {
            mSecondUserInfoController = SecondVideoUserInfoController(childFragmentManager)
        }

    }

    override fun onResume() {
        super.onResume()
        mLianMaiVideoViewForAnchor?.resume()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume but pauses only at onStop, so playback continues while the fragment
        // is paused yet still visible.
        mLianMaiVideoViewForAnchor?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both objects are released, but the references stay set afterwards.
        mLianMaiVideoViewForAnchor?.release()
        mSecondUserInfoController?.release()
    }
}
