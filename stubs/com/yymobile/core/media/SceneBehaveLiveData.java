// Stand-in for the host's live-configuration LiveData: starts at Normal.
package com.yymobile.core.media;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

public class SceneBehaveLiveData extends MutableLiveData<LiveConfigType> {
    public SceneBehaveLiveData() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(LiveConfigType.Normal);
        } else {
            postValue(LiveConfigType.Normal);
        }
    }
}
