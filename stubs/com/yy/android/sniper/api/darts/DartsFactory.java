// Stand-in for the host's service registry factory interface (implemented by the plug-in's proxy).
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
