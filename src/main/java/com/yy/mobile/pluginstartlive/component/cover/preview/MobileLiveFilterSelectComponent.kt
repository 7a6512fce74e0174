/*
 * Bottom-anchored translucent panel for choosing a video filter and tuning beauty, thin-face and
 * big-eyes strength during anchor live preview. The fragment callbacks run in order: the style is
 * set, then the dialog window is set up, then the layout is inflated, then initView, initData and
 * initListener run. Seek bar drags and list taps go to the VideoFilterManager singleton, and the
 * time beauty started is kept in IMobileLiveFilterCore. On dismiss the activity-scoped
 * PreviewViewModel is told to show the preview again, and the base class closes the panel when the
 * scene becomes LiveEnd.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.adapter.FilterAdapter
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.InjectorUtils
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.VideoFilterManager
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.ui.widget.horizontallist.AdapterView
import com.yy.mobile.ui.widget.horizontallist.HListView
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

/**
 * The class is its own seek bar listener, so one onProgressChanged handles all three sliders.
 */
class MobileLiveFilterSelectComponent : BaseAnchorLiveComponent(), SeekBar.OnSeekBarChangeListener {

    private var mRootView: View? = null

    /**
     * Stays null if initView ran without a context, so later uses go through safe calls.
     */
    private var mFilterAdapter: FilterAdapter? = null
    /**
     * Only assigned inside onDismiss, where it is fetched from the activity.
     */
    private var mViewModel: PreviewViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and before the dialog is built, so the translucent,
        // no-title theme applies to the dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Full width, content height, bottom gravity, no dimming and a transparent background make
        // the panel sit as a sheet over the visible preview. A tap outside it cancels the panel.
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.mobile_live_filter_select, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView builds the adapter that initListener attaches to, and initData
        // sets progress before any listener exists.
        initView()
        initData()
        initListener()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Once the panel closes, let the preview show itself again
        val viewModelFactory = InjectorUtils.providePreviewViewModelFactory()
        // The ViewModel is scoped to the host activity, so this is the instance the preview
        // observes. If the context is null or not a FragmentActivity, the flag is never set.
        if (context is FragmentActivity) {
            val fa = context as FragmentActivity
            mViewModel = ViewModelProviders.of(fa, viewModelFactory).get(PreviewViewModel::class.java)
            mViewModel?.mIsShowSelf?.value = true
        }
    }

    private fun initView() {
        if (context != null) {
            mFilterAdapter = FilterAdapter(context!!)
            val listView = view!!.findViewById<HListView>(R.id.mHListView)
            listView?.adapter = mFilterAdapter
        }
        // Beauty level 2 hides the thin-face and big-eyes rows. Any other level keeps the
        // visibility set in the layout.
        if (ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getBeautifyLevel() == 2) {
            if (view!!.findViewById<LinearLayout>(R.id.ll_thin_face).visibility != View.GONE) {
                view!!.findViewById<LinearLayout>(R.id.ll_thin_face).visibility = View.GONE
            }
            if (view!!.findViewById<LinearLayout>(R.id.ll_big_eyes).visibility != View.GONE) {
                view!!.findViewById<LinearLayout>(R.id.ll_big_eyes).visibility = View.GONE
            }
        }
    }

    private fun initData() {
        // Each slider starts from the value stored in the core, and SeekBar clamps it into its own
        // range.
        val value = ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getBeautyParam()
        val mSbBeauty = view!!.findViewById<SeekBar>(R.id.mSbBeauty)
        mSbBeauty?.progress = value

        val mThinFace = view!!.findViewById<SeekBar>(R.id.mThinFace)
        mThinFace?.progress = ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getThinFaceParam()

        val mBigEyes = view!!.findViewById<SeekBar>(R.id.mBigEyes)
        mBigEyes.progress = ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getBigEyesParam()

    }

    private fun initListener() {
        val mSbBeauty = view!!.findViewById<SeekBar>(R.id.mSbBeauty)
        mSbBeauty?.setOnSeekBarChangeListener(this)
        val mThinFace = view!!.findViewById<SeekBar>(R.id.mThinFace)
        mThinFace?.setOnSeekBarChangeListener(this)
        val mBigEyes = view!!.findViewById<SeekBar>(R.id.mBigEyes)
        mBigEyes?.setOnSeekBarChangeListener(this)

        val listView = view!!.findViewById<HListView>(R.id.mHListView)
        // The tapped position is used directly as the effect table index. Position 0 only applies
        // that table and redraws the list.
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                VideoFilterManager.getInstance().onApplyEffectTable(position)
                mFilterAdapter?.selectFilterPosition = position
                // Any other position does three things: it records a beauty start time if none is
                // set, shows the beauty row and removes the filter row's click listener. For
                // example, tapping position 3 while the stored time is 0 stores the current time.
                if (mFilterAdapter == null || mFilterAdapter!!.selectFilterPosition != 0) {
                    if (ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getBeautyStartTimeStatistic() <= 0L) {
                        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.apply {
                            setBeautyStartTimeStatistic(System.currentTimeMillis())
                        }
                    }
                    val mBeautyRalativeLayout = view!!.findViewById<LinearLayout>(R.id.mBeautyRalativeLayout)
                    mBeautyRalativeLayout?.visibility = View.VISIBLE
                    val mFilterRalativeLayout = view!!.findViewById<LinearLayout>(R.id.mFilterRalativeLayout)
                    mFilterRalativeLayout?.setOnClickListener(null)
                }
                // Redraws the list so the new selectFilterPosition is shown.
                mFilterAdapter?.notifyDataSetChanged()
            }
        }
        mFilterAdapter?.setOnSelectedListener(object : FilterAdapter.OnSelectedListener {
            override fun onSelectedPosition(pos: Int) {
                MLog.info(TAG, "-- initListener pos = $pos")
            }

        })
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags by the user count, so progress set in initData is not applied a second time.
        // The when branches compare seekBar with the views found by id.
        if (fromUser) {
            when (seekBar) {
                view!!.findViewById<SeekBar>(R.id.mSbBeauty) -> {
                    MLog.info(TAG, "-- onProgressChanged Beauty progress = $progress")
                    VideoFilterManager.getInstance().onSetBeautyParamForSeekBar(progress)
                    // A start time is stored on the first non-zero drag and cleared again at 0.
                    // For example, dragging to 40 with time 0 stores now, and dragging back to 0
                    // resets it to 0, so the next drag stores a fresh time.
                    if (ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.getBeautyStartTimeStatistic() <= 0L) {
                        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.apply {
                            setBeautyStartTimeStatistic(System.currentTimeMillis())
                        }
                    }
                    if (progress == 0) {
                        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java)!!.apply {
                            setBeautyStartTimeStatistic(0L)
                        }
                    }
                }
                view!!.findViewById<SeekBar>(R.id.mThinFace) -> {
                    MLog.info(TAG, "-- onProgressChanged ThinFace filter progress: $progress")
                    // The thin-face and big-eyes sliders only forward their value and never touch
                    // the start time.
                    VideoFilterManager.getInstance().onSetThinFaceParamForSeekBar(progress)
                }
                view!!.findViewById<SeekBar>(R.id.mBigEyes) -> {
                    MLog.info(TAG, "-- onProgressChanged mBigEyes filter progress: $progress")
                    VideoFilterManager.getInstance().onSetBigEyesParamForSeekBar(progress)
                }
            }
        }
    }

    companion object {

        const val TAG = "MobileLiveFilterSelectComponent"

        /**
         * Creates the panel with no arguments, since all its state comes from the core and the
         * view.
         */
        fun newInstance(): MobileLiveFilterSelectComponent {
            return MobileLiveFilterSelectComponent()
        }
    }
}
