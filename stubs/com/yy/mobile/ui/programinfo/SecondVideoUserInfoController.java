// Stand-in for the host's default second-video user info controller (shows nothing of its own).
package com.yy.mobile.ui.programinfo;

import android.support.v4.app.FragmentManager;

public class SecondVideoUserInfoController implements ISecondVideoUserInfoController {
    private FragmentManager mFragmentManager;

    public SecondVideoUserInfoController(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public void release() {
        mFragmentManager = null;
    }
}
