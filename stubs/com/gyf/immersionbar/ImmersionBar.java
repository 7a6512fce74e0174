// Stand-in for the ImmersionBar library (served builds are AndroidX-only): transparent status bar, content
// laid out behind it, and a title bar view padded by the status bar height.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {
    private final Activity mActivity;
    private final View mRoot;
    private int mTitleBarId;

    private ImmersionBar(Activity activity, View root) {
        mActivity = activity;
        mRoot = root;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getView());
    }

    public ImmersionBar titleBar(int viewId) {
        mTitleBarId = viewId;
        return this;
    }

    public void init() {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the status bar is set here: ImmersionBar's init also applies its navigation bar
        // settings, which this stub leaves untouched.
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (mTitleBarId == 0) return;
        View bar = mRoot != null ? mRoot.findViewById(mTitleBarId) : null;
        if (bar == null) bar = mActivity.findViewById(mTitleBarId);
        if (bar == null) return;
        int h = getStatusBarHeight(mActivity);
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += h;
            bar.setLayoutParams(lp);
        }
        bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + h, bar.getPaddingRight(), bar.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
