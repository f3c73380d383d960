package app.util;

/** The page types of the home feed lists (see FeedListFragmentBase.pageTypeFromPath). */
public final class FeedPageTypes {
    public static final int FOLLOW = 1;
    public static final int RECOMMEND = 2;
    public static final int VIDEO = 3;
    public static final int PICTURE = 4;
    public static final int ARTICLE = 5;

    private FeedPageTypes() {}

    /** whether the page is one of the home feed lists */
    public static boolean isFeedPageType(int pageType) {
        return pageType >= FOLLOW && pageType <= ARTICLE;
    }
}
