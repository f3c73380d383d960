/*
 * Holds one feed entry (a numeric type, a URL, an icon URL and a name) as public fields. Jackson
 * fills these from JSON through the list mapper, which wraps them as
 * BaseResult<DataList<GodCommentFeedInfo>>.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GodCommentFeedInfo {
    /**
     * The TypeReference keeps the nested generic type for Jackson at runtime.
     */
    public static ResponseBodyMapper<BaseResult<DataList<GodCommentFeedInfo>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<GodCommentFeedInfo>>>() {
            @Override
            public TypeReference<BaseResult<DataList<GodCommentFeedInfo>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<GodCommentFeedInfo>>>() {
                };
            }
        };
    }

    public int type;
    public String url;
    public String iconUrl;
    public String name;

    public GodCommentFeedInfo(int type, String url, String iconUrl, String name) {
        this.type = type;
        this.url = url;
        this.iconUrl = iconUrl;
        this.name = name;
    }

    /**
     * The no-argument constructor lets Jackson create the object before it sets the fields.
     */
    public GodCommentFeedInfo() {
    }
}
