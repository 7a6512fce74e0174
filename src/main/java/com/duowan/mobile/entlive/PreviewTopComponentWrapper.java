/*
 * Creates PreviewTopComponent instances, each taking the Bundle passed to creatInstance as its
 * arguments. It registers an InitConfig for MPLivePreviewBaseConfig only, and the arguments Bundle
 * it supplies per config is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.basemedia.watchlive.template.generate.InitConfig;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.R;
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewTopComponent;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLivePreviewBaseConfig;

import java.util.HashMap;

public class PreviewTopComponentWrapper extends AbstractComponentWrapper<PreviewTopComponent> {

    public PreviewTopComponentWrapper() {
        super(500);
        mConfigs = new HashMap<>();

        // Pairs 200 with the fl_preview_top view id for MPLivePreviewBaseConfig, the config under
        // which the factory lists this component.
        mConfigs.put(MPLivePreviewBaseConfig.class, new InitConfig(200, R.id.fl_preview_top));
    }

    @Override
    public final PreviewTopComponent creatInstance(Bundle bundle) {
        PreviewTopComponent ret = new PreviewTopComponent();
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
        // Returns a fresh empty Bundle on each call, null config included.
        Bundle bundle = new Bundle();

        return bundle;
    }
}
