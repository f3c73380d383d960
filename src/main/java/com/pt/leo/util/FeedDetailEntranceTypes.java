/*
 * Integer codes for the screens and lists from which a feed detail page is opened.
 */
package com.pt.leo.util;

public class FeedDetailEntranceTypes {
    public static final int FEED_FOLLOW = 1;//动态关注
    public static final int FEED_RECOMMENT = 2;//推荐
    public static final int FEED_VIDEO = 3;//视频
    public static final int FEED_PICTURE = 4;//图片
    public static final int FEED_ARTICLE = 5;//图文
    public static final int SEARCH = 6;//搜索
    public static final int USER_CONTENT = 7;//作者页发帖
    public static final int USER_COMMENT = 8;//作者页评论
    public static final int USER_LIKE = 9;//作者页点过赞
    public static final int USER_FAVOR = 10;//作者页收藏
    public static final int FEED_CONTENT_TOPIC_RECOMMENDED = 11;//话题流-推荐
    public static final int FEED_CONTENT_TOPIC_NEWEST = 12;//话题流-最新
    public static final int FEED_CONTENT_MESSAGE = 13;//消息common
    public static final int FEED_CONTENT_HISTORY = 14;//最近联系
    public static final int FEED_CONTENT_GOD_COMMENT_FEED = 15;//管理员评论
    /**
     * VERTICAL and FEED_CONTENT_TOPIC share the value 19, so a check against either one matches
     * both; 16 and 17 are not defined here.
     */
    public static final int VERTICAL = 19;
    public static final int FEED_CONTENT_TOPIC = 19;//话题流
    public static final int FEED_DETAIL = 18;//详情自身
}
