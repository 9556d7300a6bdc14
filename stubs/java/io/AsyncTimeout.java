package io;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Stand-in for Okio's AsyncTimeout: a watchdog calls timedOut() when the timeout (0: none) passes between enter() and exit(). */
public class AsyncTimeout {

    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Watchdog");
        thread.setDaemon(true);
        return thread;
    });

    private long timeoutNanos;
    private ScheduledFuture<?> pending;
    private volatile boolean timedOut;

    public final void timeout(long timeout, TimeUnit unit) {
        timeoutNanos = unit.toNanos(timeout);
    }

    /**
     * A second enter before exit is not refused here, unlike Okio, which throws.
     */
    public final synchronized void enter() {
        timedOut = false;
        if (timeoutNanos > 0) {
            pending = WATCHDOG.schedule(() -> {
                timedOut = true;
                timedOut();
            }, timeoutNanos, TimeUnit.NANOSECONDS);
        }
    }

    /** Stops the watchdog; true when the timeout had passed. */
    public final synchronized boolean exit() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
        return timedOut;
    }

    protected void timedOut() {
    }
}
