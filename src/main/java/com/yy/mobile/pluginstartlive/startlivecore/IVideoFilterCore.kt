package com.yy.mobile.pluginstartlive.startlivecore

/**
 * The single setup call for the filter. It takes no arguments and returns nothing.
 */
interface IVideoFilterCore {
    /** Sets up the video filter (beauty level, effects). */
    fun init()
}
