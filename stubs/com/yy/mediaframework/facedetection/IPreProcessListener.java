// Stand-in for the video SDK's pre-process (sticker/gift effect) listener.
package com.yy.mediaframework.facedetection;

public interface IPreProcessListener {
    void animationCallbackBlock(String action, int index, int leftCount);

    void onPreProcessStatus(int code);
}
