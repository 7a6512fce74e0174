/*
 * Config-center descriptor for ColorTableConfigData: names the config and its business code, and
 * supplies the parser plus a fallback object whose three URLs are empty strings.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.DataParser;

public class ColorTableConfig extends BaseConfig<ColorTableConfigData> {

    @Override
    protected ColorTableConfigData defaultValue() {
        return new ColorTableConfigData();
    }

    @Override
    public String getBssCode() {
        return "mobyy-base";
    }

    @Override
    public String getName() {
        return "ColorTableConfig";
    }

    @Override
    public DataParser<ColorTableConfigData> dataParser() {
        return new ColorTableConfig$Parser();
    }
}
