/*
 * Drives a fragment-based part of the live-start preview screen: a cover image, an optional label,
 * a tip overlay and a short text field capped at 20 units. State lives in a PreviewViewModel
 * scoped to the hosting activity, so the cover path, label and text are shared with other parts of
 * that activity. onViewCreated first subscribes to the view model's LiveData, then wires the click
 * and text handlers. The cover comes either from requestCover or from the photo picker result, and
 * label editing opens one reused PreviewAddLabelComponent.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yy.mobile.android.arouter.launcher.ARouter
import com.yy.mobile.emoji.EmojiReader
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.InjectorUtils
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.gallery.module.GalleryConst

import java.io.File

open class PreviewCoverComponent : Component<MvpPresenter<MvpView>, MvpView>() {
    /**
     * Last local path returned by the photo picker; an empty string means none has been picked.
     */
    private var mCoverPath = ""
    /**
     * Stays null until subscribeData runs with a FragmentActivity context, so every use goes
     * through a safe call.
     */
    var mViewModel: PreviewViewModel? = null

    companion object {
        const val TAG = "PreviewCoverComponent"
        /**
         * Passed to the picker navigation and checked in onActivityResult, so only results from
         * that navigation are read.
         */
        const val REQUEST_CODE = 273
        /**
         * Fragment tag that lets both label click handlers find and reuse a single label fragment
         * instead of adding duplicates.
         */
        const val ADD_LABEL_COMPONENT = "all_label_component"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any view is inflated.
        ICoreManagerBase.getCore(IMobileLiveFilterCore::class.java).checkFilterColorTable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_cover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must be obtained before the handlers are wired, because the text watcher
        // writes into it.
        subscribeData()
        onClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MLog.info(TAG, "-- onActivityResult data = $data")
        // Only this request code with result code 0 is read; any other result leaves the cover
        // unchanged.
        if (requestCode == REQUEST_CODE && resultCode == 0) {
            if (data != null && data.hasExtra("take_pic_local_path_key")) {
                mCoverPath = data.getStringExtra("take_pic_local_path_key")
                MLog.info(TAG, "-- onActivityResult mCoverPath = $mCoverPath")
                // An empty path leaves the shown cover and the view model as they were, though
                // mCoverPath is still overwritten.
                if (mCoverPath != "") {
                    mViewModel?.mSelectPathUrl = mCoverPath
                    // Setting false makes the tip observer in subscribeData hide the tips frame.
                    mViewModel?.mIsShowTipForSetCover?.value = false
                    // With no context the view model is already updated but the image is not
                    // loaded.
                    context?.let {
                        view!!.findViewById<ImageView>(R.id.mImgCover).visible()
                        view!!.findViewById<LinearLayout>(R.id.mLyEditCover).visible()
                        Glide.with(it)
                            .load(File(mCoverPath))
                            .into(view!!.findViewById<ImageView>(R.id.mImgCover))
                    }
                }
            }
        }
    }

    private fun subscribeData() {
        val factory = InjectorUtils.providePreviewViewModelFactory()
        if (context is FragmentActivity) {
            // Scoped to the activity, not the fragment; if the context is not a FragmentActivity
            // nothing is subscribed and mViewModel stays null.
            mViewModel = ViewModelProviders.of(context as FragmentActivity, factory).get(PreviewViewModel::class.java)
            // Each label value shows the label frame with that text and hides the add-label
            // prompt, even when the value is empty.
            mViewModel?.mSelectLabel?.observe(this, Observer {
                MLog.info(TAG, "-- subscribeData popular label: $it")
                view!!.findViewById<FrameLayout>(R.id.mFyLabel).visible()
                view!!.findViewById<TextView>(R.id.mTxtAddLabel).invisible()
                view!!.findViewById<TextView>(R.id.mTxtLabel).text = it
            })

            mViewModel?.mCoverUrl?.observe(this, Observer {
                MLog.info(TAG, "-- subscribeData cover url: $it")
                // Null or empty URLs are ignored, so an earlier cover stays visible.
                if (it != null && it != "") {
                    view!!.findViewById<ImageView>(R.id.mImgCover).visible()
                    view!!.findViewById<LinearLayout>(R.id.mLyEditCover).visible()
                    Glide.with(this)
                        .load(it)
                        .into(view!!.findViewById<ImageView>(R.id.mImgCover))
                }
            })
            // Called after the cover observer is registered so its result reaches the image
            // through mCoverUrl.
            mViewModel?.requestCover()

            mViewModel?.mIsShowSelf?.observe(this, Observer { isShowSelf ->
                if (isShowSelf == true) {
                    showSelf()
                }
            })

            mViewModel?.mIsShowTipForSetCover?.observe(this, Observer { isShowTip ->
                if (isShowTip != null) {
                    if (isShowTip) {
                        view!!.findViewById<FrameLayout>(R.id.mFyTips).visible()
                    } else {
                        view!!.findViewById<FrameLayout>(R.id.mFyTips).gone()
                    }
                }
            })

            // 本地标签
            val localLabel = CommonPref.instance().get(PreviewViewModel.LABEL)
            if (localLabel?.isNotEmpty() == true) {
                // The restored label reaches the label observer above, which was registered first.
                mViewModel?.mSelectLabel?.value = localLabel
            }

            // 预览页面被点击
            val anchorLiveModel = getCore(IAnchorLiveViewModuleCore::class.java)?.getAnchorLiveViewModule(context as FragmentActivity)
            // Any click on the preview dismisses the tips frame and cancels the view model's
            // timer.
            anchorLiveModel?.previewClicked?.observe(this, Observer {
                view!!.findViewById<FrameLayout>(R.id.mFyTips).gone()
                mViewModel?.cancelTimer()
            })
        }
    }

    /**
     * Open so subclasses can ask the picker for a different photo quality.
     */
    open fun getPhotoQuality(): GalleryConst.PhotoQuality = GalleryConst.PhotoQuality.LIVE_COVER

    private fun onClick() {
        // 全部标签
        view!!.findViewById<TextView>(R.id.mTxtAddLabel).setOnClickListener {
            // The label fragment lives in the child manager of the root container fragment, inside
            // fl_preview_add_label.
            val fm: FragmentManager = (root.container as Fragment).childFragmentManager
            var fragment = fm.findFragmentByTag(ADD_LABEL_COMPONENT)
            if (fragment == null) {
                fragment = PreviewAddLabelComponent.newInstance()
            }
            val ft = fm.beginTransaction()
            // A detached fragment is re-attached, an unadded one is added with the tag, and one
            // already added is only shown.
            if (fragment.isDetached) {
                ft.attach(fragment)
            } else if (!fragment.isAdded) {
                ft.add(R.id.fl_preview_add_label, fragment, ADD_LABEL_COMPONENT)
            }
            ft.show(fragment)
            // Allowing state loss avoids a crash on clicks after state is saved, at the cost of
            // the transaction possibly not being restored.
            ft.commitAllowingStateLoss()
        }
        // 标签删除
        view!!.findViewById<ImageView>(R.id.mImgLabelClose).setOnClickListener {
            // Setting the value first runs the label observer, which makes the frame visible. So
            // the next two lines must follow to hide it again.
            mViewModel?.mSelectLabel?.value = ""
            view!!.findViewById<FrameLayout>(R.id.mFyLabel).invisible()
            view!!.findViewById<TextView>(R.id.mTxtAddLabel).visible()
            // Clearing the preference stops the next subscribeData from restoring the removed
            // label.
            CommonPref.instance().put(PreviewViewModel.LABEL, "")
        }
        // 更换标签
        view!!.findViewById<TextView>(R.id.mTxtLabel).setOnClickListener {
            val fm: FragmentManager = (root.container as Fragment).childFragmentManager
            // Same reuse rule as the add-label handler, so both paths open the same fragment
            // instance.
            val fragment = fm.findFragmentByTag(ADD_LABEL_COMPONENT) ?: PreviewAddLabelComponent.newInstance()
            val ft = fm.beginTransaction()
            if (fragment.isDetached) {
                ft.attach(fragment)
            } else if (!fragment.isAdded) {
                ft.add(R.id.fl_preview_add_label, fragment, ADD_LABEL_COMPONENT)
            }
            ft.show(fragment)
            ft.commitAllowingStateLoss()
        }
        // 更新封面
        view!!.findViewById<LinearLayout>(R.id.mLyPreviewCover).setOnClickListener {
            // The chosen photo comes back through onActivityResult with REQUEST_CODE.
            ARouter.getInstance().build("/photos/photoSelectActivity").withObject(
                "PHOTO_QUALITY", getPhotoQuality()
            ).navigation(context as FragmentActivity, REQUEST_CODE)
        }
        //首播宣言字数
        view!!.findViewById<EditText>(R.id.mEtConversation).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                MLog.info(TAG, "-- afterTextChanged s = $s")
                var etStr = "$s"
                // Length is measured by EmojiReader rather than String.length. For example, a
                // 23-unit entry is cut to its first 20 units.
                if (EmojiReader.getTextLength(s.toString()) > 20) {
                    etStr = EmojiReader.subSequence(s.toString(), 20).toString()
                    // setText re-enters afterTextChanged, but the trimmed text is not over 20, so
                    // it does not loop. The cursor is then moved to the end.
                    view!!.findViewById<EditText>(R.id.mEtConversation).setText(etStr)
                    view!!.findViewById<EditText>(R.id.mEtConversation).setSelection(etStr.length)
                }
                MLog.info(TAG, "-- afterTextChange final etStr = $etStr")
                // The view model receives the final text on every change, trimmed or not.
                mViewModel?.mConversation = etStr
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                MLog.debug(TAG, "-- beforeTextChanged s = $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                MLog.debug(TAG, "-- onTextChanged s = $s")
            }
        })
    }
}
