/*
 * Holds one Gson built with default settings and reuses it for every conversion in both
 * directions.
 */
package json;

import com.google.gson.Gson;

/**
 * Maps request and response objects to JSON text and back with Gson.
 */
public final class JsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
