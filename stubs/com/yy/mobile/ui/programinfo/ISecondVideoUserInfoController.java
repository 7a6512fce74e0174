// Stand-in for the host's controller of the second-video user info panel.
package com.yy.mobile.ui.programinfo;

public interface ISecondVideoUserInfoController {
    void release();
}
