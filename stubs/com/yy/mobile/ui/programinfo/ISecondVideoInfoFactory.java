// Stand-in for the host's routed factory of second-video user info controllers.
package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentManager;

public interface ISecondVideoInfoFactory {
    ISecondVideoUserInfoController createSecondVideoController(FragmentManager fm);
}
