/*
 * Holds the token, username and user id that Jackson binds from a response wrapped in BaseResult,
 * skipping unknown JSON fields, and supplies a mapper describing that wrapped type.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Account {

    public String token;
    public String username;
    public String userId;

    public static ResponseBodyMapper<BaseResult<Account>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<Account>>(){
            @Override
            public TypeReference<BaseResult<Account>> getTypeReference() {
                // The anonymous subclass keeps the full generic type BaseResult<Account> at
                // runtime despite erasure, so data binds as Account rather than a map.
                return new TypeReference<BaseResult<Account>>() {};
            }
        };
    }

    @Override
    public String toString() {
        return "Data{" +
                "token='" + token + '\'' +
                ", username='" + username + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
