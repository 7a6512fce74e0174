// Stand-in for the host template framework's generated-wrapper base: builds a component and says where it goes.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.entlive.domain.ContainerConfig;

import java.util.Map;

public abstract class AbstractComponentWrapper<T> {
    protected final int mDefaultPriority;
    protected Map<Class<? extends ContainerConfig>, InitConfig> mConfigs;

    public AbstractComponentWrapper(int defaultPriority) {
        mDefaultPriority = defaultPriority;
    }

    public abstract T creatInstance(Bundle bundle);

    public abstract Bundle getConfigBundle(ContainerConfig config);

    /** Where this component goes in a container using the given config; null if it is not placed there. */
    public InitConfig getInitConfig(Class<? extends ContainerConfig> config) {
        return mConfigs == null ? null : mConfigs.get(config);
    }
}
