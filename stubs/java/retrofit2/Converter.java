package retrofit2;

import java.io.IOException;
import java.lang.reflect.Type;

import net.ResponseBody;

/** Stand-in for Retrofit's Converter: turns a response body into the type a service method declares. */
public interface Converter<T> {

    T convert(ResponseBody body) throws IOException;

    /** Offers a converter for a type, or null when it has none (the base offers none). */
    class Factory {
        public Converter<?> responseBodyConverter(Type type) {
            return null;
        }
    }
}
