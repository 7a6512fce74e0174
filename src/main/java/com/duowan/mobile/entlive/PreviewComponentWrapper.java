/*
 * Creates PreviewComponent instances, attaching the Bundle passed to creatInstance as their
 * arguments. It registers no InitConfig and supplies an empty arguments Bundle for any config.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.component.PreviewComponent;

import java.util.HashMap;

public class PreviewComponentWrapper extends AbstractComponentWrapper<PreviewComponent> {

    public PreviewComponentWrapper() {
        super(500);
        // Left empty, so this wrapper has no InitConfig for any config class.
        mConfigs = new HashMap<>();

    }

    @Override
    public final PreviewComponent creatInstance(Bundle bundle) {
        PreviewComponent ret = new PreviewComponent();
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
        // Returns a fresh empty Bundle each call, null config included.
        Bundle bundle = new Bundle();
        return bundle;
    }
}
