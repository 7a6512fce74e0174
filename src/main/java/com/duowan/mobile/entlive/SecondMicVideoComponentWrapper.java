/*
 * Creates SecondMicVideoComponent instances with the Bundle passed to creatInstance as their
 * arguments. It holds an InitConfig for MPLiveFormalBaseConfig. For that config, the arguments
 * Bundle is filled from the config's own setup call.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.basemedia.watchlive.template.generate.InitConfig;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.pluginstartlive.R;
import com.yy.mobile.pluginstartlive.component.SecondMicVideoComponent;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLiveFormalBaseConfig;

import java.util.HashMap;

public class SecondMicVideoComponentWrapper extends AbstractComponentWrapper<SecondMicVideoComponent> {

    public SecondMicVideoComponentWrapper() {
        super(500);
        mConfigs = new HashMap<>();

        // Pairs 100 with the fl_second_mic_video view id, keyed by the config the factory lists
        // this component under.
        mConfigs.put(MPLiveFormalBaseConfig.class, new InitConfig(100, R.id.fl_second_mic_video));
    }

    @Override
    public final SecondMicVideoComponent creatInstance(Bundle bundle) {
        SecondMicVideoComponent ret = new SecondMicVideoComponent();
        ret.setArguments(bundle);
        return ret;
    }

    /**
     * @deprecated use {@link #getConfigBundle(ContainerConfig)} instead
     */
    @Deprecated
    public Bundle getConfigBundle(Class<? extends ContainerConfig> config) {
        // Always returns null.
        return null;
    }

    public Bundle getConfigBundle(ContainerConfig config) {
        Bundle bundle = new Bundle();

        // instanceof is false for null and for other config types, so those callers get an empty
        // Bundle.
        if (config instanceof MPLiveFormalBaseConfig) {
            Bundle _bundle_1 = ((MPLiveFormalBaseConfig) config).setUpSecondUserInfoController();
            // The setup call may return null; skipping putAll then leaves the result empty but
            // still non-null.
            if (_bundle_1 != null) {
                // Copies every mapping into this method's own Bundle, so the caller never receives
                // the config's Bundle object itself.
                bundle.putAll(_bundle_1);
            }
        }

        return bundle;
    }
}
