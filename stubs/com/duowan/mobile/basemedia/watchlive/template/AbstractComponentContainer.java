// Stand-in for the host template framework's container: a Fragment placing the components its config lists.
package com.duowan.mobile.basemedia.watchlive.template;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsFactory;
import com.duowan.mobile.basemedia.watchlive.template.generate.InitConfig;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractComponentContainer extends Fragment {
    private final Map<Class<?>, IComponent> mComponents = new HashMap<>();
    private ContainerConfig mConfig;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Class<? extends ContainerConfig> configCls = ComponentsFactory.findConfig(getClass());
        if (configCls == null) return;
        mConfig = create(configCls);
        mConfig.onContainerInit(getArguments());
        final List<Object[]> items = new ArrayList<>(); // {component class, wrapper, InitConfig}
        for (Class<? extends IComponent> cls : ComponentsFactory.findComponents(configCls)) {
            Class<? extends AbstractComponentWrapper> wrapperCls = ComponentsFactory.findWrapper(cls);
            if (wrapperCls == null) continue;
            AbstractComponentWrapper<?> wrapper = create(wrapperCls);
            InitConfig init = wrapper.getInitConfig(configCls);
            if (init != null) items.add(new Object[]{cls, wrapper, init});
        }
        Collections.sort(items, (a, b) -> ((InitConfig) b[2]).getPriority() - ((InitConfig) a[2]).getPriority());
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Object[] item : items) {
            Class<?> cls = (Class<?>) item[0];
            AbstractComponentWrapper<?> wrapper = (AbstractComponentWrapper<?>) item[1];
            Fragment f = fm.findFragmentByTag(cls.getName());
            if (f == null) {
                f = (Fragment) wrapper.creatInstance(wrapper.getConfigBundle(mConfig));
                ft.add(((InitConfig) item[2]).getViewId(), f, cls.getName());
            }
            mComponents.put(cls, (IComponent) f);
        }
        ft.commitNowAllowingStateLoss();
        mConfig.onInitDone();
    }

    public IComponent getComponent(Class<?> cls) {
        return mComponents.get(cls);
    }

    /** Results reach the components, which start pages through the activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f != null) f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConfig != null) mConfig.onContainerUninit();
    }

    private static <T> T create(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }
}
