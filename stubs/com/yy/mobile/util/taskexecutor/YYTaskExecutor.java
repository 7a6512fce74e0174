// Stand-in for the host's task executor: a main-thread Handler and a background scheduled pool.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class YYTaskExecutor {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YYTaskExecutor");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Map<Runnable, FutureTask<?>> PENDING = new ConcurrentHashMap<>();

    private YYTaskExecutor() {
    }

    private static Handler handler;

    private static synchronized Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postToMainThread(Runnable task) {
        main().post(task);
    }

    public static void execute(Runnable task) {
        execute(task, 0);
    }

    /** Runs the task in the background after {@code delayMs}; removeTask cancels it while pending. */
    public static void execute(final Runnable task, long delayMs) {
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                PENDING.remove(task, this);
            }
        };
        PENDING.put(task, future);
        POOL.schedule(future, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Cancels the pending background run of the task and any not yet run main-thread post of it. */
    public static void removeTask(Runnable task) {
        FutureTask<?> f = PENDING.remove(task);
        if (f != null) {
            f.cancel(false);
        }
        main().removeCallbacks(task);
    }
}
