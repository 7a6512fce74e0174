// Stand-in for the host's base of live-room view models.
package com.yy.mobile.ui

import android.arch.lifecycle.ViewModel

abstract class BaseLiveViewModule : ViewModel() {
    open val TAG: String = "BaseLiveViewModule"
}
