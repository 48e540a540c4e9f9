/*
 * Holds the executor used for background work; the no-argument constructor supplies a
 * single-thread executor for it, so tasks handed to getIoExecutor run one at a time in submission
 * order. MainThreadExecutor runs each task by posting it to the main looper's handler.
 */
package com.meta.android.sdk.realname.game.mix.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {

    public final Executor ioExecutor;

    public ThreadPools(Executor ioExecutor, Executor fixedExecutor, Executor handler) {
        this.ioExecutor = ioExecutor;
    }

    public ThreadPools() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }


    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
