/*
 * Puts one shared Jackson mapper behind static helpers that write values, read them by class or by
 * type reference, or read a raw tree.
 */
package app.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON of the app's models (Jackson; unknown fields are skipped)
 */
public class JsonUtils {

    /**
     * Public so callers such as LocalStore can build collection types with the same settings.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJson(Object value) throws JsonProcessingException {
        return MAPPER.writeValueAsString(value);
    }

    /**
     * writerFor keeps the full generic type, so a list's or map's elements are written as
     * declared, not from each value's runtime class.
     */
    public static <T> String toJson(T value, TypeReference<T> type) throws JsonProcessingException {
        return MAPPER.writerFor(type).writeValueAsString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    /**
     * A type reference keeps the generic parameters that a Class loses, e.g. a list of a model
     * instead of a list of maps.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static JsonNode readTree(String json) throws IOException {
        return MAPPER.readTree(json);
    }
}
