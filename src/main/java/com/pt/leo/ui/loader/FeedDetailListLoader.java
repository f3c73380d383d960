/*
 * Builds the rows for a content detail screen: header rows computed once in the constructor,
 * followed by comment rows or a single loading or empty placeholder. The constructor asks the
 * shared ad repository for one detail ad. getDataLiveData first posts a header-only list, then
 * posts a full list each time the repository's comment data changes. startLoadComments forwards to
 * the repository.
 */
package com.pt.leo.ui.loader;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.pt.leo.ad.AdRepository;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.CommentListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.DetailAdItemModel;
import com.pt.leo.ui.data.EmptyItemModel;
import com.pt.leo.ui.data.FeedDetailContentItemModel;
import com.pt.leo.ui.data.FeedDetailDividerItemModel;
import com.pt.leo.ui.data.FeedDetailHeaderItemModel;
import com.pt.leo.ui.data.FeedDetailLikeEmojiItemModel;
import com.pt.leo.ui.data.LoadingItemModel;
import com.pt.leo.util.LikeEmojiManager;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MediatorLiveData;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailListLoader extends ItemModelLoader<Comment> {

    private CommentListRepository mCommentListRepository;
    /**
     * Header rows filled only in the constructor; transformFunction copies them into each result
     * rather than appending to this list.
     */
    private List<BaseItemModel> mHeaderContentItems = new ArrayList<>(2);
    private MediatorLiveData<List<BaseItemModel>> mResultLiveData = new MediatorLiveData<>();

    public FeedDetailListLoader(CommentListRepository repository) {
        super(repository);
        mCommentListRepository = repository;
        FeedItem feedItem = repository.getContentFeedItem();
        ADMetaData adMetaData = AdRepository.getInstance().popDetailAd();
        ArrayList<BaseItemModel> headerItems = new ArrayList<>();
        boolean hasLikeEmojis = LikeEmojiManager.getInstance().hasLikeEmojis(feedItem.getTopicId());
        // Row order depends on the type. Type 0 gives the header, an optional emoji row, then an
        // optional ad. Any other type inserts a content row after the header. For example, type 1
        // with emojis and an ad gives header, content, emoji, ad, and no divider.
        if (feedItem.getType() == 0) {
            headerItems.add(new FeedDetailHeaderItemModel(feedItem, hasLikeEmojis));
            if (hasLikeEmojis) {
                headerItems.add(new FeedDetailLikeEmojiItemModel(feedItem));
            }
            if (adMetaData != null) {
                headerItems.add(new DetailAdItemModel(adMetaData));
            }
        } else {
            // The header's emoji flag is true only for type 1, but the emoji row is added for any
            // non-zero type that has emojis.
            headerItems.add(new FeedDetailHeaderItemModel(feedItem,
                    hasLikeEmojis && feedItem.getType() == 1));
            headerItems.add(new FeedDetailContentItemModel(feedItem));
            if (hasLikeEmojis) {
                headerItems.add(new FeedDetailLikeEmojiItemModel(feedItem));
            }
            if (adMetaData != null) {
                headerItems.add(new DetailAdItemModel(adMetaData));
            }
        }
        if (feedItem.getType() != 1)
            headerItems.add(new FeedDetailDividerItemModel());
        mHeaderContentItems.addAll(0, headerItems);
    }

    public void startLoadComments() {
        mCommentListRepository.startLoadComments();
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Posting the header-only list first lets the screen show headers, plus a loading or empty
        // row, before any comment data arrives.
        mResultLiveData.postValue(transformFunction(null));
        LiveData<List<Comment>> dataLiveData = mCommentListRepository.getDataLiveData();
        // Removing the source before adding it again keeps repeated calls from registering the
        // same repository LiveData twice on the mediator.
        mResultLiveData.removeSource(dataLiveData);
        mResultLiveData.addSource(dataLiveData, input -> mResultLiveData.postValue(transformFunction(input)));
        return mResultLiveData;
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Comment> input) {
        List<BaseItemModel> results = new ArrayList<>(mHeaderContentItems);
        // A placeholder replaces the comments when there are none or comment loading is disabled.
        // It is an empty row once the repository reports loading finished, and a loading row
        // otherwise. For example, null input before loading finishes gives the headers plus a
        // loading row.
        if (input == null || input.isEmpty() || !mCommentListRepository.enableLoadComments()) {
            BaseItemModel endItemModel = mCommentListRepository.isLoadFinished() ? new EmptyItemModel() :
                    new LoadingItemModel();
            results.add(endItemModel);
        } else {
            for (Comment comment : input) {
                results.add(new CommentItemModel(comment));
            }
        }
        return results;
    }
}
