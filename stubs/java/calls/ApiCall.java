package calls;

/** Stand-in for Retrofit's Call, renamed calls.ApiCall: a request sent in the background, answered to a callback. */
public interface ApiCall<T> {
    /**
     * Retrofit's Call also offers execute, cancel and clone.
     */
    void enqueue(ApiCallback<T> callback);
}
