// Stand-in for the host template framework's registry of a module's components, wrappers, configs and containers.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ComponentsFactory {
    private static final List<ComponentsFactory> sFactories = new ArrayList<>();

    protected final Map<Class<? extends IComponent>, Class<? extends AbstractComponentWrapper>> mComponentWrappers = new HashMap<>();
    protected final Map<Class<? extends ContainerConfig>, List<Class<? extends IComponent>>> mConfigToComponentMap = new HashMap<>();
    protected final Map<Class<? extends AbstractComponentContainer>, Class<? extends ContainerConfig>> mContainerToConfigMap = new HashMap<>();

    public abstract void initClzMap();

    /** Host hook: the host's loader registers each module's factory once. */
    public static synchronized void register(ComponentsFactory factory) {
        for (ComponentsFactory f : sFactories) {
            if (f.getClass() == factory.getClass()) return;
        }
        factory.initClzMap();
        sFactories.add(factory);
    }

    public static synchronized Class<? extends ContainerConfig> findConfig(Class<?> container) {
        for (ComponentsFactory f : sFactories) {
            Class<? extends ContainerConfig> c = f.mContainerToConfigMap.get(container);
            if (c != null) return c;
        }
        return null;
    }

    public static synchronized List<Class<? extends IComponent>> findComponents(Class<? extends ContainerConfig> config) {
        for (ComponentsFactory f : sFactories) {
            List<Class<? extends IComponent>> l = f.mConfigToComponentMap.get(config);
            if (l != null) return l;
        }
        return Collections.emptyList();
    }

    public static synchronized Class<? extends AbstractComponentWrapper> findWrapper(Class<? extends IComponent> component) {
        for (ComponentsFactory f : sFactories) {
            Class<? extends AbstractComponentWrapper> w = f.mComponentWrappers.get(component);
            if (w != null) return w;
        }
        return null;
    }
}
