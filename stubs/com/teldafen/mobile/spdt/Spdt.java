// Stand-in for the host's flavour framework (Spdt): current flavour from a setting, registered expect-to-actual factories.
package com.teldafen.mobile.spdt;

import com.teldafen.mobile.spdt.annotation.ANCHORHEYTAP;
import com.teldafen.mobile.spdt.annotation.ANCHORVIVO;
import com.teldafen.mobile.spdt.annotation.MEIPAI;
import com.teldafen.mobile.spdt.annotation.SpdtIndex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Spdt {
    private static final List<SpdtExpectToActualFactory<?>> FACTORIES = new CopyOnWriteArrayList<>();

    private Spdt() {
    }

    /** An instance of the flavour named by system property spdt.flavor (MEIPAI, ANCHORVIVO, ANCHORHEYTAP; MEIPAI by default). */
    public static Object currentFlavor() {
        String flavor = System.getProperty("spdt.flavor", "MEIPAI");
        if ("ANCHORVIVO".equals(flavor)) {
            return new ANCHORVIVO();
        }
        if ("ANCHORHEYTAP".equals(flavor)) {
            return new ANCHORHEYTAP();
        }
        return new MEIPAI();
    }

    /** create() of the registered factory whose @SpdtIndex clsName is cls's name, else null. */
    public static <T> T of(Class<T> cls) {
        for (SpdtExpectToActualFactory<?> factory : FACTORIES) {
            SpdtIndex index = factory.getClass().getAnnotation(SpdtIndex.class);
            if (index != null && index.clsName().equals(cls.getName())) {
                return cls.cast(factory.create());
            }
        }
        return null;
    }

    /** Host hook: registers a factory (replacing one of the same class). */
    public static void register(SpdtExpectToActualFactory<?> factory) {
        for (SpdtExpectToActualFactory<?> old : FACTORIES) {
            if (old.getClass() == factory.getClass()) {
                FACTORIES.remove(old);
            }
        }
        FACTORIES.add(factory);
    }
}
