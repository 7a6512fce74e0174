/*
 * Registers a ColorTableConfig under the ColorTableConfigData class key in the given map,
 * replacing any entry already there.
 */
package com.yy.mobile.pluginstartlive.component.cover.preview.utils;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class ColorTableConfigData$$Initializer implements PluginInitialization {

	@Override
	public void loadInto(Map<Class<?>, BaseConfig<?>> config) {
		config.put(ColorTableConfigData.class, new ColorTableConfig());
	}
}
