// Stand-in for the Gson copy inside the Xiaomi gamecenter DataSDK, not the real SDK: fastjson does the work.
package com.xiaomi.gamecenter.gamesdk.datasdk.gson;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class Gson {
    public String toJson(Object src) { return JSON.toJSONString(src); }

    public <T> T fromJson(String json, Class<T> type) { return JSON.parseObject(json, type); }

    public <T> T fromJson(String json, Type type) { return JSON.parseObject(json, type); }
}
