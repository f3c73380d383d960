package com.pt.leo.api.model;

import app.client.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

//帖子和评论bean
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedItemCommentItem {
    public FeedItem content;
    public Comment comment;

    public static BaseRequest<BaseResult<DataList<FeedItemCommentItem>>> createListResponseBodyMapper() {
        return new BaseRequest<BaseResult<DataList<FeedItemCommentItem>>>() {
            @Override
            public TypeReference<BaseResult<DataList<FeedItemCommentItem>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<FeedItemCommentItem>>>() {
                };
            }
        };
    }

    public boolean areContentsTheSame(FeedItemCommentItem other) {
        return content.areContentsTheSame(other.content);
    }
}
