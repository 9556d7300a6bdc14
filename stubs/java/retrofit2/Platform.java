package retrofit2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Retrofit's Android Platform: callbacks are posted to the main Looper; no Java 8 type adapters. */
public final class Platform {

    public static final Platform PLATFORM = new Platform();

    public final boolean hasJava8Types = false;

    public Executor defaultCallbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
