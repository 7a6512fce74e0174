// Stand-in for the host's back-press helper: offers the back press to the shown fragments, innermost first.
package com.yy.mobile.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class BackHandlerHelper {
    /** A fragment that may consume the back press. */
    public interface FragmentBackHandler {
        boolean onBackPressed();
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handle(activity.getSupportFragmentManager());
    }

    private static boolean handle(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isAdded() || f.isHidden()) continue;
            if (handle(f.getChildFragmentManager())) return true;
            if (f instanceof FragmentBackHandler && ((FragmentBackHandler) f).onBackPressed()) return true;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
