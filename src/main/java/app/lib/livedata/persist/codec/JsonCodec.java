package app.lib.livedata.persist.codec;

import app.persist.TypeReference2;

/** Turns persisted values into JSON text and back. */
public interface JsonCodec {
    <T> T fromJson(String json, TypeReference2<T> type);

    String toJson(Object value);
}
