/*
 * A reply row; never the same item as a header row, whose class differs.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.model.Comment;

/** A reply. */
public class CommentNormalItemModel extends CommentItemModel {
    public CommentNormalItemModel(Comment comment) {
        super(comment);
    }
}
