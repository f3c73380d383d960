/*
 * Holds the state behind a content detail screen: the item id given at construction and the
 * LiveData of the item that getFeedItemData fetches. publishComment and favorite read that
 * LiveData's current value, so getFeedItemData has to run first or mFeedItem is still null. All
 * three repository calls share one CompositeDisposable, which is disposed in onCleared.
 */
package com.pt.leo.viewmodel;

import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.ItemDetailRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 内容详情页的数据
 */
public class ContentDetailViewModel extends ViewModel {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    //内容 item 的 id
    private String mContentId;

    //内容信息
    private LiveData<FeedItem> mFeedItem;


    public ContentDetailViewModel(String id) {
        mContentId = id;
    }

    public String getContentId() {
        return mContentId;
    }


    /**
     * 获取内容信息
     *
     * @param param 传给仓库的参数
     * @return 内容 LiveData 对象
     */
    public LiveData<FeedItem> getFeedItemData(String param) {
        // Each call replaces mFeedItem with a new LiveData, and later calls to publishComment and
        // favorite read the most recent one.
        mFeedItem = ItemDetailRepository.getItemData(mCompositeDisposable, param, mContentId);
        return mFeedItem;
    }


    /**
     * 发布评论
     *
     * @param content 评论内容
     * @param images  评论图片
     * @return 返回的网络请求结果
     */
    public LiveData<BaseResult> publishComment(String content, List<Image> images) {
        // If the item has not loaded yet, no request is made and the caller gets a fresh
        // MediatorLiveData that nothing here ever sets.
        if (mFeedItem.getValue() == null) {
            return new MediatorLiveData<>();
        }

        return CommentRepository.publicCommentPic(mCompositeDisposable, mFeedItem.getValue(), content, images);
    }


    /**
     * 收藏或取消收藏
     *
     * @param isFavorite true：收藏；false：取消收藏
     * @return 返回的网络请求结果
     */
    public LiveData<BaseResult> favorite(boolean isFavorite) {
        // true adds and false removes, and both act on whatever item value is current.
        if (isFavorite) {
            return ItemDetailRepository.addFavorite(mCompositeDisposable, mFeedItem.getValue());
        }
        return ItemDetailRepository.removeFavorite(mCompositeDisposable, mFeedItem.getValue());
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // dispose, unlike clear, also makes the container dispose anything added to it later.
        mCompositeDisposable.dispose();
    }
}
