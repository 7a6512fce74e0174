/*
 * Creates PreviewCoverComponent instances, each taking the Bundle passed to creatInstance as its
 * arguments. It registers one InitConfig, for MPLivePreviewBaseConfig, and supplies an empty
 * arguments Bundle for every config.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.basemedia.watchlive.template.generate.InitConfig;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.R;
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewCoverComponent;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLivePreviewBaseConfig;

import java.util.HashMap;

public class PreviewCoverComponentWrapper extends AbstractComponentWrapper<PreviewCoverComponent> {

    public PreviewCoverComponentWrapper() {
        super(500);
        mConfigs = new HashMap<>();

        // Only MPLivePreviewBaseConfig gets an entry, pairing 200 with the fl_preview_cover view
        // id. The factory lists PreviewCoverComponent under that same config.
        mConfigs.put(MPLivePreviewBaseConfig.class, new InitConfig(200, R.id.fl_preview_cover));
    }

    @Override
    public final PreviewCoverComponent creatInstance(Bundle bundle) {
        PreviewCoverComponent ret = new PreviewCoverComponent();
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
        // Returns a fresh empty Bundle on each call, whatever the config.
        Bundle bundle = new Bundle();

        return bundle;
    }
}
