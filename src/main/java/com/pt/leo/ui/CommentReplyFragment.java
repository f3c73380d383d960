package com.pt.leo.ui;

import app.ui.base.BaseSupportFragment;

/** The replies to one comment (its arguments: NavigationHelper.buildCommentBundle). */
public class CommentReplyFragment extends BaseSupportFragment {
}
