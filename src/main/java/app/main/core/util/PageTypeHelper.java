package app.main.core.util;

import com.pt.leo.util.FeedDetailEntranceTypes;

/** What a card may do on the page (entrance) it is shown on. */
public class PageTypeHelper {

    /** the "not interested" close button only on the recommending home feeds */
    public static boolean isCloseFeedbackEnabled(int pageSource) {
        return pageSource == FeedDetailEntranceTypes.FEED_RECOMMENT || pageSource == FeedDetailEntranceTypes.FEED_VIDEO
                || pageSource == FeedDetailEntranceTypes.FEED_PICTURE || pageSource == FeedDetailEntranceTypes.FEED_ARTICLE;
    }

    /** the home feeds that play videos in the list prepare the player before it is scrolled in */
    public static boolean isAutoPrepare(int pageType) {
        return pageType == FeedDetailEntranceTypes.FEED_RECOMMENT || pageType == FeedDetailEntranceTypes.FEED_VIDEO;
    }
}
