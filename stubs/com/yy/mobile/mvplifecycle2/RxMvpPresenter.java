// Stand-in for the host's Rx-flavoured MVP presenter base.
package com.yy.mobile.mvplifecycle2;

import com.yy.mobile.mvp.MvpPresenter;

public class RxMvpPresenter<V> extends MvpPresenter<V> {
}
