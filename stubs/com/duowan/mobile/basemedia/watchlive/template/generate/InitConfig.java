// Stand-in for the host template framework's placement of a component: priority and container view id.
package com.duowan.mobile.basemedia.watchlive.template.generate;

public class InitConfig {
    private final int mPriority;
    private final int mViewId;

    public InitConfig(int priority, int viewId) {
        mPriority = priority;
        mViewId = viewId;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getViewId() {
        return mViewId;
    }
}
