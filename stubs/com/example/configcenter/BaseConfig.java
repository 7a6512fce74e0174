// Stand-in for the host config centre's config base: default data until pulled, pull() parses the host-set source.
package com.example.configcenter;

import java.util.Map;

import io.reactivex.Single;

public abstract class BaseConfig<T> {
    private volatile T data;

    protected abstract T defaultValue();

    public abstract String getBssCode();

    public abstract String getName();

    public abstract DataParser<T> dataParser();

    /** The last pulled value, or the default until the first pull. */
    public T getData() {
        T d = data;
        if (d == null) {
            d = defaultValue();
            data = d;
        }
        return d;
    }

    /** Parses the key/values the host set for this config's bss code; errors when none are set. */
    public Single<T> pull() {
        return Single.fromCallable(() -> {
            Map<String, String> source = Publess.source(getBssCode());
            if (source == null) {
                throw new IllegalStateException("no config source for " + getBssCode());
            }
            T d = dataParser().parse(source);
            data = d;
            return d;
        });
    }
}
