// Stand-in for the host's common HTTP parameters (platform and logged-in uid).
package com.yymobile.core.utils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestParam;

public class CommonParamUtil {
    public static RequestParam fillCommonParam() {
        RequestParam param = new RequestParam();
        param.put("os", "android");
        param.put("uid", String.valueOf(LoginUtil.getUid()));
        return param;
    }
}
