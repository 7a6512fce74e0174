// Stand-in for the host's MVP presenter base: holds its view and gets the owner's lifecycle calls.
package com.yy.mobile.mvp;

import android.content.Intent;

public class MvpPresenter<V> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
