// Stand-in for the host's container configuration: lifecycle hooks a container calls on its config.
package com.duowan.mobile.entlive.domain;

import android.os.Bundle;

public interface ContainerConfig {
    void onContainerInit(Bundle arguments);

    void onContainerUninit();

    void onInitDone();
}
