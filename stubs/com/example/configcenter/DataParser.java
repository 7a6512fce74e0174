// Stand-in for the host config centre's parser of a config's key/values.
package com.example.configcenter;

import java.util.Map;

public interface DataParser<T> {
    T parse(Map<String, String> config);
}
