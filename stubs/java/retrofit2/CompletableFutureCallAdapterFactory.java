package retrofit2;

/** Stand-in for Retrofit's CompletableFutureCallAdapterFactory; Platform reports no Java 8 types, so it is never added and offers nothing. */
public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
    public static final CompletableFutureCallAdapterFactory INSTANCE = new CompletableFutureCallAdapterFactory();
}
