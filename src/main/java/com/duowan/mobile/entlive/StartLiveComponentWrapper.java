/*
 * Creates StartLiveComponent instances, each taking the Bundle passed to creatInstance as its
 * arguments. It registers an InitConfig for MPLivePreviewBaseConfig only, and the arguments Bundle
 * it supplies is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.basemedia.watchlive.template.generate.InitConfig;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.R;
import com.yy.mobile.pluginstartlive.component.StartLiveComponent;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLivePreviewBaseConfig;

import java.util.HashMap;

public class StartLiveComponentWrapper extends AbstractComponentWrapper<StartLiveComponent> {

    public StartLiveComponentWrapper() {
        super(500);
        mConfigs = new HashMap<>();

        // Pairs 100 with the fl_start_live view id, whereas the other two preview components use
        // 200. The config key matches the list the factory places this component in.
        mConfigs.put(MPLivePreviewBaseConfig.class, new InitConfig(100, R.id.fl_start_live));
    }

    @Override
    public final StartLiveComponent creatInstance(Bundle bundle) {
        StartLiveComponent ret = new StartLiveComponent();
        ret.setArguments(bundle);
        return ret;
    }

    /**
     * @deprecated use {@link #getConfigBundle(ContainerConfig)} instead
     */
    @Deprecated
    public Bundle getConfigBundle(Class<? extends ContainerConfig> config) {
        // Always returns null.
        return null;
    }

    public Bundle getConfigBundle(ContainerConfig config) {
        // Returns a fresh empty Bundle on every call, null config included.
        Bundle bundle = new Bundle();

        return bundle;
    }
}
