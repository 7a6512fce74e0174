/*
 * Holds three URLs taken from the "color_table" JSON property; each annotation names the property
 * and key of its field, matching what ColorTableConfig$Parser reads. Fields start as empty
 * strings, so a missing key yields "" rather than null.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;

@BssConfig(
    bssCode = "mobyy-base",
    name = "ColorTableConfig"
)
public class ColorTableConfigData {

    @BssValue(
            property = "color_table",
            key = "url"
    )
    public String mColorTableUrl = "";

    @BssValue(
            property = "color_table",
            key = "beautyUrl"
    )
    public String newBeautyFileUrl = "";

    @BssValue(
            property = "color_table",
            key = "filterUrl"
    )
    public String newFilterFileUrl = "";

    @Override
    public String toString() {
        return "ColorTableConfigData{"
                + "mColorTableUrl='" + mColorTableUrl + '\''
                + ", newBeautyFileUrl='" + newBeautyFileUrl + '\''
                + ", newFilterFileUrl='" + newFilterFileUrl + '\''
                + '}';
    }
}
