package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import m3.k_2;

/** Stand-in for the renamed JSON mapper: gson, writing m3.k_2 date-times as their ISO-8601 text. */
public final class JsonMapper {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(k_2.class, (JsonSerializer<k_2>) (value, type, context) -> new JsonPrimitive(value.toString()))
            .create();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
