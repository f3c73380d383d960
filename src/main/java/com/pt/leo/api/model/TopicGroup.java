package com.pt.leo.api.model;

import app.common.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroup {
    public TopicGroup(String name,int id){
        this.id = id;
        this.groupName = name;
    }

    public int id;

    public String groupName;
    public static BaseRequest<BaseResult<DataList<TopicGroup>>> createListResponseBodyMapper(){
        return new BaseRequest<BaseResult<DataList<TopicGroup>>>(){
            @Override
            public TypeReference<BaseResult<DataList<TopicGroup>>> typeReference() {
                return new TypeReference<BaseResult<DataList<TopicGroup>>>() {};
            }
        };
    }

    public TopicGroup() {
    }
}
