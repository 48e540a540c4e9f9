/*
 * Holds one process-wide thread pool for HTTP work, created lazily on the first execute call and
 * sized from the CPU count. Its threads are named by a counter so they can be told apart.
 */
package com.meta.android.sdk.realname.game.mix.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpThreadPool {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is clamped to 2..4: with 8 CPUs min(7,4)=4, and with 2 CPUs min(1,4)=1 is
     * raised to 2.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    // 最大线程数公式
    public static final int maxPoolSize = cpuCount * 2 + 1;

    /**
     * Volatile so the double-checked lock in getExecutor publishes a fully built executor to other
     * threads.
     */
    public static volatile ExecutorService executor = null;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (HttpThreadPool.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize
                            , 0
                            , TimeUnit.MILLISECONDS
                            , new LinkedBlockingQueue<Runnable>()
                            , new NamedThreadFactory("Meta.HttpTaskManager"));
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }


    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            namePrefix = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbers start at 1, giving names like "Meta.HttpTaskManager#1".
            return new Thread(r, namePrefix + "#" + threadNumber.getAndIncrement());
        }
    }
}
