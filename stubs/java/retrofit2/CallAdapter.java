package retrofit2;

import calls.ApiCall;

import java.lang.reflect.Type;

/** Stand-in for Retrofit's CallAdapter: turns the raw call into a service method's return value. */
public interface CallAdapter {

    /** The type the response body is converted to. */
    Type responseType();

    Object adapt(ApiCall<Object> call);

    /** Offers an adapter for a return type, or null when it has none (the base offers none). */
    class Factory {
        public CallAdapter get(Type returnType) {
            return null;
        }
    }
}
