package app.event;

import com.pt.leo.api.model.Comment;

/** Events about comments that the screens post on the EventBus. */
public class CommentEvents {
    /** A comment's like state is about to change (its isLike/likeCount already hold the new state). */
    public static class LikeEvent {
        public final Comment comment;

        public LikeEvent(Comment comment) {
            this.comment = comment;
        }

        public Comment getComment() {
            return comment;
        }
    }
}
