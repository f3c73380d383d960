package app.storage.db;

import com.pt.leo.api.model.FeedItem;

/** Events about feed items that the screens post on the EventBus. */
public class FeedEvents {
    /** A dialog over the feed was shown ({@code true}) or closed ({@code false}). */
    public static class DismissEvent {
        private final boolean shown;

        public DismissEvent(boolean shown) {
            this.shown = shown;
        }

        public boolean isShown() {
            return shown;
        }
    }

    /** An item was deleted by its author. */
    public static class FeedItemDeletedEvent {
        private final String id;

        public FeedItemDeletedEvent(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getItemId() {
            return id;
        }

        public String getFeedId() {
            return id;
        }
    }

    /** Negative feedback was sent for an item, which leaves the feed. */
    public static class FeedbackSubmittedEvent {
        private final String itemId;

        public FeedbackSubmittedEvent(String itemId) {
            this.itemId = itemId;
        }

        public String getItemId() {
            return itemId;
        }
    }

    /** A feed list loaded no items although the server has more (the follow feed is empty). */
    public static class EmptyFeedEvent {
        private final String url;

        public EmptyFeedEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The user followed or unfollowed someone. */
    public static class FollowStatusChangeEvent {
        public final String userId;
        public final int status;

        public FollowStatusChangeEvent(String userId, int status) {
            this.userId = userId;
            this.status = status;
        }
    }

    /** an item was added to the favourites or taken out */
    public static class FeedFavorStatusEvent {
        private final FeedItem item;

        public FeedFavorStatusEvent(FeedItem item) {
            this.item = item;
        }

        public FeedItem getItem() {
            return item;
        }
    }

    /** an item's like or dislike changed (on another screen showing it) */
    public static class FeedItemLikeChangedEvent {
        private final FeedItem item;

        public FeedItemLikeChangedEvent(FeedItem item) {
            this.item = item;
        }

        public FeedItem getItem() {
            return item;
        }
    }

    /** an item's state changed by the user (like, dislike) */
    public static class FeedItemChangedEvent {
        private final FeedItem item;

        public FeedItemChangedEvent(FeedItem item) {
            this.item = item;
        }

        public FeedItem getItem() {
            return item;
        }
    }

    /** A comment was published: {@code target} is what it answers (the content item or a comment). */
    public static class CommentPostedEvent {
        private final com.pt.leo.api.model.DataItem target;
        private final com.pt.leo.api.model.FeedItem feedItem;
        private final com.pt.leo.api.model.Comment comment;

        public CommentPostedEvent(com.pt.leo.api.model.DataItem target, com.pt.leo.api.model.FeedItem feedItem,
                com.pt.leo.api.model.Comment comment) {
            this.target = target;
            this.feedItem = feedItem;
            this.comment = comment;
        }

        public com.pt.leo.api.model.DataItem getTarget() {
            return target;
        }

        public com.pt.leo.api.model.FeedItem getFeedItem() {
            return feedItem;
        }

        public com.pt.leo.api.model.Comment getComment() {
            return comment;
        }
    }
}
