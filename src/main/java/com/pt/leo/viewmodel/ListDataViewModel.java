/*
 * Backs a paged list screen by wrapping a DataItemRepository built from a URL and a map of request
 * parameters, and it exposes that repository's paged list and its refresh and load states. Header
 * and footer items sit in MutableLiveData that the constructors observe forever, so each change
 * made through setHeaderItem or setFooterItem is pushed into the repository. A parent feed item or
 * comment, when given, becomes a "contentId" or "commentId" parameter. Like, favorite and reply
 * actions go through static repository calls that share one CompositeDisposable, which is cleared
 * in onCleared.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.DataItemRepository;
import com.pt.leo.repository.ItemDetailRepository;
import com.pt.leo.ui.loader.LoaderState;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDataViewModel extends ViewModel {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private DataItemRepository mDataItemRepository;
    private String mUrl;

    //头部 item
    private MutableLiveData<DataItem> mHeaderItem = new MutableLiveData<>();

    //底部 item
    private MutableLiveData<DataItem> mFooterItem = new MutableLiveData<>();

    //是否显示头部
    private MutableLiveData<Boolean> mHeaderVisible = new MutableLiveData<>();

    //父级 item
    private FeedItem mParentFeedItem;

    //父级 comment
    private Comment mParentCommentItem;

    public ListDataViewModel(String url, FeedItem feedItem, Comment comment) {
        mUrl = url;
        mParentFeedItem = feedItem;
        mParentCommentItem = comment;
        // Only non-null parents add a key, so with neither parent the repository gets an empty
        // map.
        Map<String, String> userMap = new HashMap<>();
        if (feedItem != null) {
            userMap.put("contentId", feedItem.id);
        }
        if (comment != null) {
            userMap.put("commentId", comment.id);
        }

        mDataItemRepository = getDataItemRepository(mUrl, userMap);
        // observeForever needs no lifecycle owner, so every later value, null included, is
        // forwarded to the repository.
        mHeaderItem.observeForever(dataItem -> mDataItemRepository.setHeaderItem(dataItem));
        mFooterItem.observeForever(dataItem -> mDataItemRepository.setFooterItem(dataItem));
    }


    /**
     * This constructor leaves both parent items null, and map may be null.
     */
    public ListDataViewModel(String url, Map<String, String> map) {
        mUrl = url;

        mDataItemRepository = getDataItemRepository(mUrl, map);
        mHeaderItem.observeForever(dataItem -> mDataItemRepository.setHeaderItem(dataItem));
        mFooterItem.observeForever(dataItem -> mDataItemRepository.setFooterItem(dataItem));
    }


    public ListDataViewModel(String url) {
        // With two arguments this resolves to the Map constructor, and the null map is later
        // swapped for an empty one.
        this(url, null);
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Runs from the constructors, so an override in a subclass executes before that subclass's own
     * fields are initialised.
     */
    protected DataItemRepository getDataItemRepository(String url, Map<String, String> userMap) {
        Map<String, String> map = userMap;
        if (map == null) {
            // Collections.emptyMap is immutable, so the repository cannot add entries to it.
            map = Collections.emptyMap();
        }
        return new DataItemRepository(mCompositeDisposable, url, map);
    }


    public LiveData<PagedList<DataItem>> getListData() {
        return mDataItemRepository.getItemDataPagedList();
    }

    /**
     * 去掉头尾真实的 item size
     */
    public int getRealListItemSize() {
        if (getListData().getValue() != null) {
            // The header and footer count as list rows only while their LiveData holds a value.
            // For example, 12 loaded rows with both set gives 10.
            int header = getHeaderItem().getValue() != null ? 1 : 0;
            int footer = getFooterItem().getValue() != null ? 1 : 0;
            return getListData().getValue().size() - header - footer;
        }

        return 0;
    }

    public void removeItem(DataItem dataItem) {
        mDataItemRepository.removeItem(dataItem);
    }


    public void refresh() {
        mDataItemRepository.refreshListData();
    }


    public LiveData<LoaderState> getRefreshState() {
        return mDataItemRepository.getRefreshState();
    }

    public LiveData<LoaderState> getLoadState() {
        return mDataItemRepository.getLoadState();
    }

    public void setHeaderItem(DataItem item) {
        // This is a reference comparison. Setting the same object again skips setValue and does
        // not re-notify the repository, but an equal, distinct object is still set.
        if (item != mHeaderItem.getValue()) {
            mHeaderItem.setValue(item);
        }
    }

    public LiveData<DataItem> getHeaderItem() {
        return mHeaderItem;
    }

    public void setFooterItem(DataItem item) {
        if (item != mFooterItem.getValue()) {
            mFooterItem.setValue(item);
        }
    }

    public LiveData<DataItem> getFooterItem() {
        return mFooterItem;
    }

    public void setHeaderVisible(boolean visible) {
        // The null check has to come first, because unboxing a null Boolean in the comparison
        // would throw.
        if (mHeaderVisible.getValue() == null || mHeaderVisible.getValue() != visible) {
            mHeaderVisible.setValue(visible);
        }
    }

    //顶部是否显示
    public MutableLiveData<Boolean> getHeaderVisible() {
        return mHeaderVisible;
    }


    public void likeContent(boolean isLike, FeedItem feedItem) {
        ItemDetailRepository.likeContent(mCompositeDisposable, feedItem, isLike);
    }

    public void likeComment(boolean isLike, FeedItem feedItem, Comment comment) {
        ItemDetailRepository.likeComment(mCompositeDisposable, feedItem, comment, isLike);
    }


    /**
     * Returns the exlivedata LiveData type, not the androidx one imported above, to match the
     * repository's return type.
     */
    public com.xiaomi.exlivedata.LiveData<BaseResult> favorite(FeedItem feedItem, boolean isFavorite) {
        if (isFavorite) {
            return ItemDetailRepository.addFavorite(mCompositeDisposable, feedItem);
        }
        return ItemDetailRepository.removeFavorite(mCompositeDisposable, feedItem);
    }


    /**
     * 回复评论
     */
    public com.xiaomi.exlivedata.LiveData<BaseResult> replyComment(FeedItem feedItem,
                                             Comment comment,
                                             String content, List<Image> images) {
        return CommentRepository.replyComment(mCompositeDisposable, comment, content, images);
    }


    @Override
    protected void onCleared() {
        // clear disposes the pending requests but leaves the container usable, unlike dispose.
        mCompositeDisposable.clear();
        super.onCleared();
    }

    public FeedItem getParentFeedItem() {
        return mParentFeedItem;
    }

    public Comment getParentCommentItem() {
        return mParentCommentItem;
    }
}
