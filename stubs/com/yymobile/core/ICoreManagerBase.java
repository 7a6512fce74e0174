// Stand-in for the host's core registry: host-registered cores, else the plug-in's Darts entries; plus the server stand-ins.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yymobile.core.channel.ChannelLinkCore;
import com.yymobile.core.ent.EntCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ICoreManagerBase {
    private static final Map<Class<?>, Object> CORES = new ConcurrentHashMap<>();
    private static final List<DartsFactory> FACTORIES = new CopyOnWriteArrayList<>();
    private static final EntCore ENT_CORE = new EntCore();
    private static final ChannelLinkCore CHANNEL_LINK_CORE = new ChannelLinkCore();

    /** The host's core for cls, else the registered Darts entry's instance, else null. */
    public static <T> T getCore(Class<T> cls) {
        Object core = CORES.get(cls);
        if (core != null) {
            return cls.cast(core);
        }
        for (DartsFactory factory : FACTORIES) {
            Map<Class, Darts> map = factory.getDartsMap();
            Darts darts = map == null ? null : map.get(cls);
            if (darts != null) {
                return cls.cast(darts.getImplInstance());
            }
        }
        return null;
    }

    /** Host hook: registers the host's core for cls (null removes it). */
    public static void addCore(Class<?> cls, Object core) {
        if (core == null) {
            CORES.remove(cls);
        } else {
            CORES.put(cls, core);
        }
    }

    /** Host hook: registers a plug-in's Darts factory (replacing one of the same class). */
    public static void registerDartsFactory(DartsFactory factory) {
        for (DartsFactory old : FACTORIES) {
            if (old.getClass() == factory.getClass()) {
                FACTORIES.remove(old);
            }
        }
        FACTORIES.add(factory);
    }

    /** The live server stand-in. */
    public static EntCore getEntCore() {
        return ENT_CORE;
    }

    /** The channel service stand-in. */
    public static ChannelLinkCore getChannelLinkCore() {
        return CHANNEL_LINK_CORE;
    }
}
