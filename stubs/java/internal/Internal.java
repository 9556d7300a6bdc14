package internal;

/** Stand-in for OkHttp's Internal: the hook net.HttpClient sets (to its builder type) before the connection code runs. */
public abstract class Internal {
    public static Internal instance;
}
