/*
 * Gives the recommended feed a paging loader that puts the user's own posts in front of the server
 * results. Posts still waiting to publish come first, then already uploaded posts, and both are
 * read from the PublishPostManager singleton. The first page is fetched from "/content/recommend"
 * on a refresh or when nothing is cached; otherwise it is rebuilt from the last non-empty
 * response. notifyPublishListDataChanged swaps the head block of post items in place, using the
 * count remembered from the previous build.
 */
package com.pt.leo.ui.itemview;

import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.repository.PublishPostManager;
import com.pt.leo.ui.data.BaseItemViewModel;
import com.pt.leo.ui.data.FeedItemViewModel;
import com.pt.leo.ui.data.PublishPostViewModel;
import com.pt.leo.ui.fragment.FeedListViewModel;
import com.pt.leo.ui.paging.ItemViewModelPagingLoader;
import app.util.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RecommendFeedListViewModel extends FeedListViewModel {

    /**
     * Once getLoader has run, this is the same instance as mFeedLoader, kept with its concrete
     * type so notifyPublishListDataChanged can reach it; it is null before that.
     */
    private RecommendFeedListLoader mRecommendFeedListLoader;

    public RecommendFeedListViewModel() {
        super("/content/recommend");
    }

    @Override
    public ItemViewModelPagingLoader getLoader() {
        // Creates the loader on the first call; later calls return the same one.
        if (mFeedLoader == null) {
            mRecommendFeedListLoader = new RecommendFeedListLoader();
            mFeedLoader = mRecommendFeedListLoader;
        }
        return mFeedLoader;
    }

    public void notifyPublishListDataChanged() {
        // Calls made before getLoader are ignored, since no loader exists yet.
        if (mRecommendFeedListLoader != null) {
            mRecommendFeedListLoader.notifyPublishListDataChanged();
        }
    }

    private static class RecommendFeedListLoader extends FeedListViewModel.FeedListLoader {

        /**
         * Last first-page response that had at least one item, reused when an initial load is not
         * a refresh.
         */
        private DataList<FeedItem> mListLoadInitCache;
        /**
         * Post items currently at the head of the list; their count tells how many rows the next
         * update replaces.
         */
        private List<BaseItemViewModel> mOldPublishPostList;

        public RecommendFeedListLoader() {
            super("/content/recommend");
        }

        public void notifyPublishListDataChanged() {
            // insertPos is 0 only once a post block exists. For example, with 2 old post items and
            // 3 new ones, updateDataList receives the 3 new items, insert position 0 and removed
            // count 2.
            int insertPos = -1;
            if (mOldPublishPostList != null) {
                insertPos = 0;
            }
            int removedCount = mOldPublishPostList != null ? mOldPublishPostList.size() : 0;
            mOldPublishPostList = createPublishPostList();
            updateDataList(mOldPublishPostList, 0, true, insertPos, removedCount);
        }

        @Override
        protected Observable<ItemViewModelPagingLoader.LoaderResult> onListLoadInitial(boolean refresh, String loadKey) {
            // Rebuilt on every initial load and remembered, so a later
            // notifyPublishListDataChanged knows how many head rows it replaces.
            final List<BaseItemViewModel> publishPostList = createPublishPostList();
            mOldPublishPostList = publishPostList;
            if (refresh) {
                // The uploaded-post cache is cleared only after publishPostList was built above,
                // so this page still shows those uploaded posts.
                PublishPostManager.getInstance().clearUploadedPostFeedItemCache();
            }

            // Goes to the network when asked to refresh or when no non-empty page has been cached
            // yet.
            if (refresh || mListLoadInitCache == null) {
                return Observable.create(emitter -> {
                    Logger.d("PagingLoader", "onListLoadInitial forceRefresh");
                    mFeedRequest.requestFeesList(loadKey).subscribe(feedItemDataListResult -> {
                        // Only code 200 counts as success; any other code is reported as an error
                        // carrying the response's desc.
                        if (feedItemDataListResult.code == 200) {
                            DataList<FeedItem> feedItemDataList = feedItemDataListResult.data;
                            // An empty or missing page is not cached, so the next non-refresh load
                            // goes to the network again.
                            if (feedItemDataList != null && feedItemDataList.items != null && feedItemDataList.items.size() > 0) {
                                mListLoadInitCache = feedItemDataList;
                            }
                            ItemViewModelPagingLoader.LoaderResult loaderResult = createFeedResult(feedItemDataList);
                            if (publishPostList != null && publishPostList.size() > 0) {
                                // Post items are inserted at index 0, ahead of the feed items.
                                loaderResult.dataList.addAll(0, publishPostList);
                            }
                            emitter.onNext(loaderResult);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable(feedItemDataListResult.desc));
                        }
                    }, emitter::onError);
                });
            } else {
                return Observable.create(emitter -> {
                    // Serves the cached first page without a request, still with the current post
                    // items in front.
                    ItemViewModelPagingLoader.LoaderResult loaderResult = createFeedResult(mListLoadInitCache);
                    if (publishPostList != null && publishPostList.size() > 0) {
                        loaderResult.dataList.addAll(0, publishPostList);
                    }
                    emitter.onNext(loaderResult);
                    emitter.onComplete();
                });
            }
        }

        /**
         * Builds the head block: pending posts in the manager's order, then uploaded posts in
         * reverse order, skipping null entries. For example, pending [A, B] and uploaded [X, Y]
         * give [A, B, Y, X].
         */
        private List<BaseItemViewModel> createPublishPostList() {
            Logger.d("PagingLoader", "createPublishPostList");
            List<BaseItemViewModel> publishPostList = new ArrayList<>();
            List<PublishPostInfo> postList = PublishPostManager.getInstance().getPendPostList();
            if (postList != null && postList.size() > 0) {
                for (int i = 0; i < postList.size(); i++) {
                    PublishPostInfo postInfo = postList.get(i);
                    if (postInfo != null) {
                        PublishPostViewModel publishPostViewModel = new PublishPostViewModel(postInfo);
                        publishPostList.add(publishPostViewModel);
                    }
                }
            }
            List<FeedItem> uploadedPostFeed = PublishPostManager.getInstance().getUploadedPostFeedItem();
            if (uploadedPostFeed != null && uploadedPostFeed.size() > 0) {
                for (int i = uploadedPostFeed.size() - 1; i >= 0; i--) {
                    FeedItem feedItem = uploadedPostFeed.get(i);
                    if (feedItem != null) {
                        BaseItemViewModel feedItemViewModel = FeedItemViewModel.createFeedItemViewModel(feedItem);
                        publishPostList.add(feedItemViewModel);
                    }
                }
            }
            return publishPostList;
        }
    }
}
