package i;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the arch task executor, renamed i.a_2: its IO executor. */
public final class a_2 {

    public static final Executor d = Executors.newCachedThreadPool();

    private a_2() {
    }
}
