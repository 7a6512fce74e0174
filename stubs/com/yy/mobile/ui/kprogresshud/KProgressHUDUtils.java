// Stand-in for the host's KProgressHUD helper: builds the HUD's custom view (icon, detail, counter).
package com.yy.mobile.ui.kprogresshud;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KProgressHUDUtils {
    public static CustomView createCustomView(Context context) {
        return new CustomView(context);
    }

    public static final class CustomView {
        private final LinearLayout mView;
        private final FrameLayout mIcon;
        private final TextView mDetail;
        private final TextView mCounter;

        CustomView(Context context) {
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER_HORIZONTAL);
            mIcon = new FrameLayout(context);
            mDetail = text(context);
            mCounter = text(context);
            mView.addView(mIcon);
            mView.addView(mDetail);
            mView.addView(mCounter);
        }

        private static TextView text(Context context) {
            TextView t = new TextView(context);
            t.setTextColor(Color.WHITE);
            t.setGravity(Gravity.CENTER);
            return t;
        }

        public CustomView setIcon(View icon) {
            mIcon.removeAllViews();
            mIcon.addView(icon);
            return this;
        }

        public CustomView setDetail(String detail) {
            mDetail.setText(detail);
            return this;
        }

        public CustomView setCounter(String counter) {
            mCounter.setText(counter);
            return this;
        }

        public View getView() {
            return mView;
        }
    }
}
