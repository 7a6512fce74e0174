// Stand-in for the host's config centre (Publess): registered configs, values from a source the host sets.
package com.example.configcenter;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Publess {
    private static final ConcurrentHashMap<Class<?>, BaseConfig<?>> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> SOURCES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static final Logger LOGGER = new Logger();

    private Publess() {
    }

    /** Host hook: registers the configs a plug-in initializer puts in. */
    public static void register(PluginInitialization initialization) {
        Map<Class<?>, BaseConfig<?>> map = new HashMap<>();
        initialization.loadInto(map);
        CONFIGS.putAll(map);
    }

    /** Host hook: the key/values pull() reads for a bss code (null removes them). */
    public static void setConfigSource(String bssCode, Map<String, String> values) {
        if (values == null) {
            SOURCES.remove(bssCode);
        } else {
            SOURCES.put(bssCode, new HashMap<>(values));
        }
    }

    static Map<String, String> source(String bssCode) {
        return SOURCES.get(bssCode);
    }

    /** The registered config, else a plain one whose data is a new instance of cls (bss code = class name). */
    @SuppressWarnings("unchecked")
    public static <T> BaseConfig<T> of(Class<T> cls) {
        BaseConfig<?> config = CONFIGS.get(cls);
        if (config == null) {
            config = new PlainConfig<>(cls);
            BaseConfig<?> old = CONFIGS.putIfAbsent(cls, config);
            if (old != null) {
                config = old;
            }
        }
        return (BaseConfig<T>) config;
    }

    public static Gson gson() {
        return GSON;
    }

    public static Logger logger() {
        return LOGGER;
    }

    public static final class Logger {
        public void e(Throwable t) {
            Log.e("Publess", String.valueOf(t.getMessage()), t);
        }
    }

    /** Config for a class without initializer: values are mapped onto its fields by name with Gson. */
    private static final class PlainConfig<T> extends BaseConfig<T> {
        private final Class<T> cls;

        PlainConfig(Class<T> cls) {
            this.cls = cls;
        }

        @Override
        protected T defaultValue() {
            try {
                return cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getBssCode() {
            return cls.getName();
        }

        @Override
        public String getName() {
            return cls.getSimpleName();
        }

        @Override
        public DataParser<T> dataParser() {
            return config -> GSON.fromJson(GSON.toJsonTree(config), cls);
        }
    }
}
