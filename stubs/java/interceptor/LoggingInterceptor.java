package interceptor;

/** Stand-in for OkHttp's HttpLoggingInterceptor: logs each call's request and response lines at its level (an android.util.Log priority). */
public final class LoggingInterceptor {

    public int level;

    public void log(String message) {
        // Every message is logged; OkHttp's NONE level would log nothing.
        android.util.Log.println(level, "HttpClient", message);
    }
}
