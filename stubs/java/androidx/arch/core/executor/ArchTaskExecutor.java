package androidx.arch.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the arch task executor: its IO executor. */
public final class ArchTaskExecutor {

    /**
     * An unbounded cached pool, unlike the library's default IO executor, which uses a fixed-size
     * pool.
     */
    private static final Executor IO_THREAD_EXECUTOR = Executors.newCachedThreadPool();

    private ArchTaskExecutor() {
    }

    public static Executor getIOThreadExecutor() {
        return IO_THREAD_EXECUTOR;
    }
}
