// Stand-in for the Gson TypeToken inside the Xiaomi gamecenter DataSDK, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() { return type; }
}
