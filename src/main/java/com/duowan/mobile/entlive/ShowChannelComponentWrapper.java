/*
 * Creates ShowChannelComponent instances, attaching the Bundle passed to creatInstance as their
 * arguments. It registers no InitConfig and supplies an empty arguments Bundle for any config.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.component.ShowChannelComponent;

import java.util.HashMap;

public class ShowChannelComponentWrapper extends AbstractComponentWrapper<ShowChannelComponent> {

    public ShowChannelComponentWrapper() {
        super(500);
        // Left empty, so this wrapper has no InitConfig for any config class.
        mConfigs = new HashMap<>();

    }

    @Override
    public final ShowChannelComponent creatInstance(Bundle bundle) {
        ShowChannelComponent ret = new ShowChannelComponent();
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
        // Returns a new empty Bundle on each call, whatever the config, including null.
        Bundle bundle = new Bundle();

        return bundle;
    }
}
