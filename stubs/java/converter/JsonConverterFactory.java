package converter;

import java.lang.reflect.Type;

import json.JsonMapper;

import retrofit2.Converter;

/** Stand-in for Retrofit's GsonConverterFactory: response bodies read as JSON through the JsonMapper. */
public final class JsonConverterFactory extends Converter.Factory {

    private final JsonMapper mapper;

    public JsonConverterFactory(JsonMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * No request-body converter here; Gson's factory also supplies one.
     */
    @Override
    public Converter<?> responseBodyConverter(Type type) {
        return body -> mapper.fromJson(body.string(), type);
    }
}
