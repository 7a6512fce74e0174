/*
 * Creates LinePreviewForAudienceComponent instances, attaching the Bundle passed to creatInstance
 * as each instance's arguments. It registers no InitConfig and supplies an always-empty arguments
 * Bundle.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.lianmai.inchannel.ui.LinePreviewForAudienceComponent;

import java.util.HashMap;

public class LinePreviewForAudienceComponentWrapper extends AbstractComponentWrapper<LinePreviewForAudienceComponent> {

    public LinePreviewForAudienceComponentWrapper() {
        // Passes 200 to the base constructor, where every other wrapper here passes 500.
        super(200);
        // Left empty, so no config class has an InitConfig here.
        mConfigs = new HashMap<>();

    }

    @Override
    public final LinePreviewForAudienceComponent creatInstance(Bundle bundle) {
        LinePreviewForAudienceComponent ret = new LinePreviewForAudienceComponent();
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
        // Returns a new empty Bundle on every call, whatever the config, including null.
        Bundle bundle = new Bundle();

        return bundle;
    }
}
