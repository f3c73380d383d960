/*
 * Converts between JSON text and Java objects with a Jackson ObjectMapper. It turns the app's
 * TypeReference2 into a Jackson TypeReference so that generic target types are kept. Both
 * directions catch processing errors, print the stack trace and return null, so callers see null
 * on failure.
 */
package app.json;

import app.persist.TypeReference2;

import app.lib.livedata.persist.codec.JsonCodec;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;

public class JacksonJsonCodec implements JsonCodec {
    public ObjectMapper mapper = new ObjectMapper();
    /**
     * The anonymous subclass's own type argument is only the variable T, so getType is overridden
     * to make Jackson use the Type held by the TypeReference2 instead.
     */
    private  <T> TypeReference<T> typeReference( TypeReference2<T> type) {
        TypeReference<T> reference = new TypeReference<T>() {
            @Override
            public Type getType(){
                return type.getType();
            }
        };
        return reference;
    }
    @Override
    public <T> T fromJson(String s,  TypeReference2<T> type) {
        try {
            return mapper.readValue(s, typeReference(type));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

}
