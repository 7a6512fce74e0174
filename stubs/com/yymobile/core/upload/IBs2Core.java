// Stand-in for the host's BS2 (file storage) upload service interface.
package com.yymobile.core.upload;

import com.yymobile.core.mobilelive.Photo;

import io.reactivex.Flowable;

public interface IBs2Core {
    Flowable<Bs2Token> getBs2TokenReq(String fileName);

    /** Emits the uploaded photo's URL. */
    Flowable<String> uploadPhoto(Photo photo);
}
