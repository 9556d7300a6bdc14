package retrofit2;

import java.lang.reflect.Type;

import net.ResponseBody;

/** Stand-in for Retrofit's BuiltInConverters: a ResponseBody return type gets the (buffered) body itself. */
public final class BuiltInConverters extends Converter.Factory {

    @Override
    public Converter<?> responseBodyConverter(Type type) {
        // Unlike Retrofit, Void gets no converter here.
        return type == ResponseBody.class ? body -> body : null;
    }
}
