// Stand-in for the host's BS2 upload service: hands out tokens and stores a copy of the photo under the root dir.
package com.yymobile.core.upload;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.mobilelive.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Flowable;

public class Bs2Core implements IBs2Core {
    private int seq;
    private String fixedToken;

    /** Answers ret 0 and a new token each time (or the token a test fixed). */
    @Override
    public Flowable<Bs2Token> getBs2TokenReq(String fileName) {
        return Flowable.fromCallable(() -> {
            synchronized (this) {
                return new Bs2Token(new Uint32(0), fixedToken != null ? fixedToken : "bs2token" + (++seq));
            }
        });
    }

    /** Copies the photo to <root>/bs2/ and answers its file:// URL; fails without a token or a readable file. */
    @Override
    public Flowable<String> uploadPhoto(final Photo photo) {
        return Flowable.fromCallable(() -> {
            if (photo.token == null || photo.token.isEmpty()) {
                throw new IOException("no upload token");
            }
            File dir = new File(BasicConfig.getInstance().getRootDir(), "bs2");
            dir.mkdirs();
            File target = new File(dir, photo.token + "_" + photo.photoFile.getName());
            try (InputStream in = new FileInputStream(photo.photoFile);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return "file://" + target.getAbsolutePath();
        });
    }

    /** Host/test hook: the token every later answer carries (null: a new one each time; "" for an empty token). */
    public synchronized void setToken(String token) {
        fixedToken = token;
    }
}
