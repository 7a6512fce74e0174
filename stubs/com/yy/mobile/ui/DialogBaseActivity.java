// Stand-in for the host's base activity: a FragmentActivity owning the presenter named by @DelegateBind.
package com.yy.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.mobile.mvp.MvpPresenter;

public class DialogBaseActivity<P, V> extends FragmentActivity {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        for (Class<?> c = getClass(); c != null && mPresenter == null; c = c.getSuperclass()) {
            DelegateBind bind = c.getAnnotation(DelegateBind.class);
            if (bind == null) continue;
            try {
                mPresenter = (P) bind.presenter().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create presenter " + bind.presenter(), e);
            }
        }
        if (mPresenter instanceof MvpPresenter) ((MvpPresenter) mPresenter).attachView(this);
        super.onCreate(savedInstanceState);
    }

    /** The presenter starts once the subclass's onCreate has set the content view. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mPresenter instanceof MvpPresenter) ((MvpPresenter<?>) mPresenter).onCreate();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof MvpPresenter) ((MvpPresenter<?>) mPresenter).onDestroy();
        super.onDestroy();
    }
}
