package app.storage.db;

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
}
