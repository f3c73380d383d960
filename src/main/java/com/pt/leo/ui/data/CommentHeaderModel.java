package com.pt.leo.ui.data;

import com.pt.leo.api.model.Comment;

/** The comment on top of its replies. */
public class CommentHeaderModel extends CommentItemModel {
    public CommentHeaderModel(Comment comment) {
        super(comment);
    }
}
