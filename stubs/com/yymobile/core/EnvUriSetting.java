// Stand-in for the host's server environment setting: from system property env.uri (Dev, Test, Product; Product default).
package com.yymobile.core;

public enum EnvUriSetting {
    Dev,
    Test,
    Product;

    public static EnvUriSetting getUriSetting() {
        String value = System.getProperty("env.uri", "Product");
        for (EnvUriSetting setting : values()) {
            if (setting.name().equals(value)) {
                return setting;
            }
        }
        return Product;
    }
}
