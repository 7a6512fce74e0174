/*
 * Turns the raw key-value config into ColorTableConfigData by parsing the "color_table" JSON
 * string and reading "url", "beautyUrl" and "filterUrl". Each key is read in its own try, so a
 * missing key only leaves that field at its empty default; for {"url":"a","filterUrl":"c"} the
 * result is "a", "", "c", with one logged error.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils;

import com.example.configcenter.DataParser;
import com.example.configcenter.Publess;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorTableConfig$Parser implements DataParser<ColorTableConfigData> {

    @Override
    public ColorTableConfigData parse(Map<String, String> config) {
        Publess.gson();
        ColorTableConfigData result = new ColorTableConfigData();
        String value = config.get("color_table");
        // Without "color_table" all three fields keep "".
        if (value != null) {
            try {
                JSONObject json = new JSONObject(value);
                result.mColorTableUrl = json.getString("url");
            } catch (JSONException e) {
                Publess.logger().e(e);
            }
        }
        String value1 = config.get("color_table");
        if (value1 != null) {
            try {
                JSONObject json = new JSONObject(value1);
                result.newBeautyFileUrl = json.getString("beautyUrl");
            } catch (JSONException e) {
                Publess.logger().e(e);
            }
        }
        String value2 = config.get("color_table");
        if (value2 != null) {
            try {
                JSONObject json = new JSONObject(value2);
                result.newFilterFileUrl = json.getString("filterUrl");
            } catch (JSONException e) {
                Publess.logger().e(e);
            }
        }
        return result;
    }
}
