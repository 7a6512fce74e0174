// Stand-in for the host's MVP view marker interface.
package com.yy.mobile.mvp;

public interface MvpView {
}
