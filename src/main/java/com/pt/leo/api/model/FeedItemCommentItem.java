/*
 * Pairs a feed post with one comment and provides the mapper that parses a list response of these
 * pairs inside a BaseResult.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

//帖子和评论bean
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedItemCommentItem implements app.feed.item.ListItem {
    public FeedItem content;
    public Comment comment;

    public static ResponseBodyMapper<BaseResult<DataList<FeedItemCommentItem>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<FeedItemCommentItem>>>() {
            @Override
            public TypeReference<BaseResult<DataList<FeedItemCommentItem>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<FeedItemCommentItem>>>() {
                };
            }
        };
    }

    /**
     * Compares only the posts through FeedItem.areContentsTheSame and ignores the comment; content
     * must be non-null on this item, or the call throws.
     */
    public boolean areContentsTheSame(FeedItemCommentItem other) {
        return content.areContentsTheSame(other.content);
    }
}
