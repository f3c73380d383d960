/*
 * Topic group with a numeric id and a name, decodable as a paged list through the mapper. Unknown
 * JSON fields are ignored.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroup {
    /**
     * The arguments are name first, then id, which is the reverse of the field order.
     */
    public TopicGroup(String name,int id){
        this.id = id;
        this.groupName = name;
    }

    public int id;

    public String groupName;
    public static ResponseBodyMapper<BaseResult<DataList<TopicGroup>>> createListResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<DataList<TopicGroup>>>(){
            @Override
            public TypeReference<BaseResult<DataList<TopicGroup>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<TopicGroup>>>() {};
            }
        };
    }

    /**
     * Jackson needs this no-arg constructor, because otherwise the two-argument one would be the
     * only constructor.
     */
    public TopicGroup() {
    }
}
