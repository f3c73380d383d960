/*
 * Turns the replies to one comment into rows: a header built from the repository's main comment
 * and its parent content, then one row per reply or a single empty-state row when there are none,
 * and always a bottom spacer row last. The base class passes each repository emission through
 * transformFunction.
 */
package com.pt.leo.ui.loader;

import com.pt.leo.api.model.Comment;
import com.pt.leo.repository.CommentReplyListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.BottomEmptyItemModel;
import com.pt.leo.ui.data.CommentHeaderModel;
import com.pt.leo.ui.data.CommentNormalItemModel;
import com.pt.leo.ui.data.EmptyItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListLoader extends ItemModelLoader<Comment> {

    private CommentReplyListRepository mCommentReplyListRepository;

    public CommentReplyListLoader(CommentReplyListRepository repository) {
        super(repository);
        mCommentReplyListRepository = repository;
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Comment> input) {
        ArrayList<BaseItemModel> results = new ArrayList<>();
        // The header is rebuilt on every emission, so it shows whatever main comment and content
        // the repository holds at that moment.
        CommentHeaderModel headerModel = new CommentHeaderModel(mCommentReplyListRepository.getMainComment());
        headerModel.parentFeedItem = mCommentReplyListRepository.getContent();
        results.add(headerModel);
        if (input != null && !input.isEmpty()) {
            for (Comment comment : input) {
                results.add(new CommentNormalItemModel(comment));
            }
        } else {
            results.add(new EmptyItemModel());
        }
        results.add(new BottomEmptyItemModel());
        return results;
    }
}
