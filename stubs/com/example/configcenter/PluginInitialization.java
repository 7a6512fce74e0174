// Stand-in for the host config centre's plug-in initializer (puts the plug-in's configs into the registry).
package com.example.configcenter;

import java.util.Map;

public interface PluginInitialization {
    void loadInto(Map<Class<?>, BaseConfig<?>> config);
}
