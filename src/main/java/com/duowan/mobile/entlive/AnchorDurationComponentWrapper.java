/*
 * Creates AnchorDurationComponent instances for the component framework. Each instance receives
 * the Bundle passed to creatInstance as its arguments. The per-config arguments Bundle it supplies
 * is always empty.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.component.duration.AnchorDurationComponent;

import java.util.HashMap;

public class AnchorDurationComponentWrapper extends AbstractComponentWrapper<AnchorDurationComponent> {

    public AnchorDurationComponentWrapper() {
        super(500);
        // Left empty, so this wrapper registers no InitConfig for any config class.
        mConfigs = new HashMap<>();

    }

    @Override
    public final AnchorDurationComponent creatInstance(Bundle bundle) {
        AnchorDurationComponent ret = new AnchorDurationComponent();
        ret.setArguments(bundle);
        return ret;
    }

    /**
     * @deprecated use {@link #getConfigBundle(ContainerConfig)} instead
     */
    @Deprecated
    public Bundle getConfigBundle(Class<? extends ContainerConfig> config) {
        // Always returns null, so callers of this overload get no Bundle.
        return null;
    }

    public Bundle getConfigBundle(ContainerConfig config) {
        Bundle bundle = new Bundle();
        return bundle;
    }
}
