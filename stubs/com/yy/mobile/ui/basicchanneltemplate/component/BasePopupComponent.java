// Stand-in for the host template framework's popup component: a plain support DialogFragment.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.DialogFragment;

public class BasePopupComponent extends DialogFragment {
}
