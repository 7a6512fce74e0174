package com.yy.mobile.pluginstartlive.template

/** The three stages of the anchor screen; each has its own component container. */
enum class Scene {
    /**
     * Declaration order is the order of the flow: preview, live room, end.
     */
    Preview, FormalLive, LiveEnd
}
