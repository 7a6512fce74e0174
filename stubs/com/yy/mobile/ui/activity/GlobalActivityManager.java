// Stand-in for the host's activity bookkeeping singleton.
package com.yy.mobile.ui.activity;

import java.util.LinkedHashSet;
import java.util.Set;

public enum GlobalActivityManager {
    INSTANCE;

    private final Set<String> mReported = new LinkedHashSet<>();

    public synchronized void addActivityToReport(String activityName) {
        mReported.add(activityName);
    }
}
