package retrofit2;

/** Stand-in for Retrofit's Response: the HTTP status code and the converted body (null for an error status). */
public final class Response<T> {

    public final int code;
    public final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
