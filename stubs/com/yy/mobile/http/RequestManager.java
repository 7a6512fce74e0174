// Stand-in for the host HTTP library: real requests with HttpURLConnection, callbacks on the main thread.
package com.yy.mobile.http;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager instance() {
        return INSTANCE;
    }

    /** GET {@code url} with the params appended as a query string; answers the body. */
    public void submitStringQueryRequest(final String url, final RequestParam param,
            final ResponseListener<String> listener, final ResponseErrorListener errorListener) {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(withQuery(url, param));
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out, -1, null);
                    in.close();
                    final String body = out.toString("UTF-8");
                    if (listener != null) {
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(body);
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(errorListener, url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads {@code url} to the file {@code path}, reporting progress, and answers with the path.
     * The two trailing host options are accepted but not used: the file is always fetched afresh.
     */
    public void submitDownloadRequest(final String url, final String path,
            final ResponseListener<String> listener, final ResponseErrorListener errorListener,
            final ProgressListener progressListener, boolean optionA, boolean optionB) {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File file = new File(path);
                try {
                    conn = open(url);
                    long total = conn.getContentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, total, progressListener);
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (listener != null) {
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(path);
                            }
                        });
                    }
                } catch (Exception e) {
                    file.delete();
                    fail(errorListener, url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static String withQuery(String url, RequestParam param) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        if (param != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : param.getParams().entrySet()) {
                String v = e.getValue() == null ? "" : e.getValue();
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(v, "UTF-8"));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out, final long total,
            final ProgressListener progress) throws IOException {
        byte[] buf = new byte[16 * 1024];
        long done = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            if (progress != null) {
                final ProgressInfo info = new ProgressInfo(done, total);
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.onProgress(info);
                    }
                });
            }
        }
    }

    private static void fail(final ResponseErrorListener errorListener, String url, Exception e) {
        if (errorListener == null) {
            return;
        }
        final RequestError error = new RequestError(
                e.getMessage() != null ? e.getMessage() : "request failed: " + url, e);
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
