// Stand-in for the host template framework's base of a root container configuration.
package com.duowan.mobile.basemedia.watchlive.template.generate

import com.duowan.mobile.entlive.domain.ContainerConfig

abstract class TrunkContainerConfig : ContainerConfig {
    abstract val orientationWhenAsRoot: Int
}
