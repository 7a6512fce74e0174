/*
 * Fills three lookup tables in initClzMap. The first maps each component class to the wrapper
 * class that builds it. The second maps each config class to the list of component classes it
 * holds, and the third maps each container class to its config class. Together they link a
 * container to its config, the config to its components, and each component to its wrapper. The
 * wrappers of listed components carry InitConfig entries keyed by that same config class.
 */
package com.duowan.mobile.entlive;

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsFactory;
import com.yy.mobile.pluginstartlive.component.PreviewComponent;
import com.yy.mobile.pluginstartlive.component.SecondMicVideoComponent;
import com.yy.mobile.pluginstartlive.component.ShowChannelComponent;
import com.yy.mobile.pluginstartlive.component.StartLiveComponent;
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewCoverComponent;
import com.yy.mobile.pluginstartlive.component.cover.preview.PreviewTopComponent;
import com.yy.mobile.pluginstartlive.component.duration.AnchorDurationComponent;
import com.yy.mobile.pluginstartlive.lianmai.inchannel.ui.LinePreviewForAudienceComponent;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLiveEndBaseConfig;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLiveFormalBaseConfig;
import com.yy.mobile.pluginstartlive.template.meipai.config.MPLivePreviewBaseConfig;
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLiveEndComponentContainer;
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLiveFormalComponentContainer;
import com.yy.mobile.pluginstartlive.template.meipai.container.MPLivePreviewComponentContainer;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;

import java.util.ArrayList;
import java.util.List;

public final class ComponentsFactoryIpml_pluginstartlive extends ComponentsFactory {

    /**
     * Only adds fixed entries; nothing is read or removed here.
     */
    public final void initClzMap() {

        // Eight component-to-wrapper pairs follow. ShowChannelComponent,
        // LinePreviewForAudienceComponent, AnchorDurationComponent and PreviewComponent get
        // wrappers but appear in none of the config lists below.
        mComponentWrappers.put(SecondMicVideoComponent.class, SecondMicVideoComponentWrapper.class);

        mComponentWrappers.put(LinePreviewForAudienceComponent.class, LinePreviewForAudienceComponentWrapper.class);

        mComponentWrappers.put(ShowChannelComponent.class, ShowChannelComponentWrapper.class);

        mComponentWrappers.put(PreviewCoverComponent.class, PreviewCoverComponentWrapper.class);

        mComponentWrappers.put(StartLiveComponent.class, StartLiveComponentWrapper.class);

        mComponentWrappers.put(PreviewTopComponent.class, PreviewTopComponentWrapper.class);

        mComponentWrappers.put(AnchorDurationComponent.class, AnchorDurationComponentWrapper.class);

        mComponentWrappers.put(PreviewComponent.class, PreviewComponentWrapper.class);


        // The formal config lists only SecondMicVideoComponent, whose wrapper holds an InitConfig
        // keyed by MPLiveFormalBaseConfig.
        List<Class<? extends IComponent>> components_MPLiveFormalBaseConfig = new ArrayList<>();
        components_MPLiveFormalBaseConfig.add(SecondMicVideoComponent.class);

        mConfigToComponentMap.put(MPLiveFormalBaseConfig.class, components_MPLiveFormalBaseConfig);

        // Three preview components, kept in insertion order. Each has an InitConfig for
        // MPLivePreviewBaseConfig in its wrapper.
        List<Class<? extends IComponent>> components_MPLivePreviewBaseConfig = new ArrayList<>();
        components_MPLivePreviewBaseConfig.add(PreviewCoverComponent.class);
        components_MPLivePreviewBaseConfig.add(PreviewTopComponent.class);
        components_MPLivePreviewBaseConfig.add(StartLiveComponent.class);

        mConfigToComponentMap.put(MPLivePreviewBaseConfig.class, components_MPLivePreviewBaseConfig);

        // The end config is mapped to an empty list rather than left out, so it has an entry that
        // names no components.
        List<Class<? extends  IComponent>> components_MPLiveEndConfig = new ArrayList<>();

        mConfigToComponentMap.put(MPLiveEndBaseConfig.class, components_MPLiveEndConfig);


        // Each container maps to exactly one config class, joining it to the component lists
        // above.
        mContainerToConfigMap.put(MPLiveFormalComponentContainer.class, MPLiveFormalBaseConfig.class);

        mContainerToConfigMap.put(MPLivePreviewComponentContainer.class, MPLivePreviewBaseConfig.class);

        mContainerToConfigMap.put(MPLiveEndComponentContainer.class, MPLiveEndBaseConfig.class);
    }
}
