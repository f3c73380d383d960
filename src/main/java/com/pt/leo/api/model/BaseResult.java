/*
 * Generic response envelope: Jackson binds code and desc by name, puts the payload in data, and
 * ignores unknown fields.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResult<T>{
    @JsonProperty("code")
    public int code;

    @JsonProperty("desc")
    public String desc;
    public T data;
    public String userId;



    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success; any other code, including the default 0 when code is
        // absent, does not.
        return this.code == 200;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
