// Stand-in for the KProgressHUD library (not served by any registry): a Dialog showing a custom view.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class KProgressHUD {
    private final Dialog mDialog;
    private final FrameLayout mContainer;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The stub shows only a padded dark square box, empty until setCustomView, whereas
        // KProgressHUD starts with a spinning indicator on a rounded background.
        mContainer = new FrameLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mContainer.setPadding(pad, pad, pad, pad);
        mContainer.setBackgroundColor(0xCC000000);
        mDialog.setContentView(mContainer);
        if (mDialog.getWindow() != null) mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        mContainer.removeAllViews();
        if (view != null) mContainer.addView(view);
        return this;
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
