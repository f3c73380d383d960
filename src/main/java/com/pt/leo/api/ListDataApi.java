/*
 * Relative endpoint paths for feed lists, item details, comments and the user's own lists.
 */
package com.pt.leo.api;

public interface ListDataApi {

    String URL_RECOMMEND = "/content/recommend";
    String URL_VIDEO = "/content/videoList";
    String URL_PICTURE = "/content/pictureList";
    String URL_ARTICLE = "/content/articleList";
    String URL_FEED_CONTENT_TOPIC = "/content/contentByTopic";

    /**
     * A leading slash makes Retrofit resolve each path against the base URL's host root, replacing
     * any path the base URL has.
     */
    String URL_DETAIL_ARTICLE = "/content/getArticleInfo";
    String URL_DETAIL_PICTURE = "/content/getPictureInfo";
    String URL_DETAIL_VIDEO = "/content/getVideoInfo";

    String URL_COMMENT_LIST = "/comment/list";
    String URL_COMMENT_REPLY_LIST = "/comment/replyList";

    String URL_FAVOR = "/favorite/list";
    String URL_MY_LIKE = "/user/myLike";
    String URL_MY_COMMENT = "/user/myComment";
    String URL_FOLLOW = "/content/followedContent";
}
