// Stand-in for the host's login state: keeps the logged-in uid (0 = logged out).
package com.yy.mobile.bizmodel.login;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.util.log.MLog;

public final class LoginUtil {
    private static volatile long uid;

    private LoginUtil() {
    }

    public static long getUid() {
        return uid;
    }

    /** Host hook: the logged-in uid, 0 for logged out. */
    public static void setUid(long newUid) {
        uid = newUid;
    }

    public static void showLoginDialog(FragmentActivity activity) {
        new AlertDialog.Builder(activity).setMessage("请先登录").setPositiveButton("确定", null).show();
    }

    public static void synchronizeUnionLoginState() {
        MLog.info("LoginUtil", "synchronizeUnionLoginState uid=%d", uid);
    }
}
