/*
 * Notification item linking a reply, the user's own comment or content, a liking user and a time.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageItem extends DataItem {
	public CommentItem replyComment;
	public CommentItem myComment;
	public FeedItem    myContent;
	public Author      likeUser;
	public long        createTime;
}
