// Stand-in for the host template framework's component: a support Fragment placed by a container.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.mobile.android.arouter.launcher.ARouter;

import io.reactivex.subjects.BehaviorSubject;

public class Component<P, V> extends Fragment implements IComponent {
    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    /** The container this component was placed in. */
    public static final class Root {
        private final Fragment mComponent;

        Root(Fragment component) {
            mComponent = component;
        }

        public AbstractComponentContainer getContainer() {
            for (Fragment f = mComponent.getParentFragment(); f != null; f = f.getParentFragment()) {
                if (f instanceof AbstractComponentContainer) return (AbstractComponentContainer) f;
            }
            return null;
        }
    }

    public Root getRoot() {
        return new Root(this);
    }

    public void showSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) fm.beginTransaction().show(this).commitAllowingStateLoss();
    }

    public void hideSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) fm.beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public boolean checkActivityValid() {
        Activity a = getActivity();
        return a != null && !a.isFinishing() && !a.isDestroyed() && isAdded();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLifecycle.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycle.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycle.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
