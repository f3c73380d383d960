/*
 * Backs the vertically swiped video feed. It maps a paged FeedListRepository's items into
 * VerticalVideoModel lists, dropping entries without video info, and lazily builds per-item side
 * streams for comments, author follow state and a horizontal list of same-topic videos. Each side
 * stream is created once per FeedItem and cached in a map together with its repository, so the
 * load-more and refresh calls only act after the matching getter has run. Models are shared
 * through mFeedItemSearchMap, and the order of outer items in mVerticalExistFeed drives preloading
 * of the next vertical and horizontal video. Refreshing or clearing the feed empties every cache,
 * and onCleared also disposes pending requests.
 */
package com.pt.leo.ui.vertical;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;
import com.pt.leo.config.UConfigHelper;
import com.pt.leo.repository.CommentListRepository;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.newRepository.UserFollowRepository;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.EmptyItemModel;
import com.pt.leo.ui.data.LoadMoreBaseItemModel;
import com.pt.leo.ui.data.LoadingItemModel;
import com.pt.leo.ui.vertical.preload.PreloadCenter;
import app.util.Logger;
import app.util.ResultChecker;
import com.pt.leo.viewmodel.BasicViewModel;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MediatorLiveData;
import com.xiaomi.exlivedata.Transformations;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 负责上下滑视频列表的数据流
 */
public class VerticalViewModel extends BasicViewModel {
    private static final String TAG = "VerticalViewModel";
    /**
     * Collects the subscriptions of like, follow and comment requests so onCleared can cancel them
     * together.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Holds one model per FeedItem, shared by the outer feed and the topic lists, so the same item
     * keeps its model state when the lists are emitted again.
     */
    private Map<FeedItem, VerticalVideoModel> mFeedItemSearchMap = new HashMap<>();
    /**
     * Per-item caches of side streams: each entry is created by its getter on first request and
     * emptied by cleanDataCache.
     */
    private Map<FeedItem, FollowStatusDesc> mFollowStatusMap = new HashMap<>();
    private Map<FeedItem, CommentRequestDesc> mCommentsMap = new HashMap<>();
    private Map<FeedItem, TopicFeedRequestDesc> mTopicFeedMap = new HashMap<>();
    /**
     * 上下滑feed列表数据源
     */
    protected LiveData<List<VerticalVideoModel>> feedData;
    protected FeedListRepository feedListRepository;
    /**
     * Outer feed items in arrival order. Topic lists use it to skip items already shown, and
     * findNextVerticalFeedItem uses it to step down.
     */
    private List<FeedItem> mVerticalExistFeed = new LinkedList<>();

    /**
     * Chains to the no-argument constructor first, then installs the repository that initFeedData
     * and the load methods read.
     */
    public VerticalViewModel(@NonNull FeedListRepository repository) {
        this();
        this.feedListRepository = repository;
    }

    /**
     * Leaves feedListRepository null, but getFeedData calls initFeedData, which reads it. A
     * subclass using this constructor must assign the repository or override initFeedData.
     */
    public VerticalViewModel() {
        super(19);
    }

    @Override
    protected void onCleared() {
        // Clears repository data and caches before disposing, so no cached stream outlives the
        // view model and pending requests are cancelled.
        super.onCleared();
        clearFeed();
        mCompositeDisposable.dispose();
    }

    public LiveData<List<VerticalVideoModel>> getFeedData() {
        // The mapped LiveData is built only once, but every call still restarts the repository
        // with start(true), so each caller triggers a fresh load.
        if (feedData == null) {
            feedData = initFeedData();
        }
        if (feedListRepository != null) {
            feedListRepository.start(true);
        }
        return feedData;
    }

    public LiveData<CommentListResult> getComments(final FeedItem feedItem) {
        // Only the first request for an item builds its repository and mapping and starts loading.
        // Later calls return the same LiveData without reloading.
        CommentRequestDesc desc = mCommentsMap.get(feedItem);
        if (desc == null) {
            CommentListRepository mCommentListRepository = new CommentListRepository(feedItem, null);

            LiveData<List<DataItem>> dataLiveData = mCommentListRepository.getDataLiveData();

            LiveData<CommentListResult> commentLiveData = Transformations.map(dataLiveData, new Function<List<DataItem>, CommentListResult>() {
                @Override
                public CommentListResult apply(List<DataItem> items) {
                    List<DataItem> tmp = new ArrayList<>();
                    // An empty list, or one whose loading is disabled, gets a placeholder:
                    // EmptyItemModel once loading has finished, LoadingItemModel while it is still
                    // running. Non-empty items are cast to Comment, so the repository must emit
                    // only comments.
                    if (items == null || items.isEmpty() || !mCommentListRepository.enableLoadComments()) {
                        if (mCommentListRepository.isLoadFinished()) {
                            tmp.add(new EmptyItemModel());
                        } else {
                            tmp.add(new LoadingItemModel());
                        }
                    } else {
                        for (DataItem dataItem : items) {
                            CommentItemModel itemModel = new CommentItemModel((Comment) dataItem);
                            tmp.add(itemModel);
                        }
                    }
                    // A load-more footer is appended whenever more pages remain, also after a
                    // placeholder. For example, two comments with more pending give comment,
                    // comment, footer.
                    boolean isAll = mCommentListRepository.hasLoadedAllItems();
                    if (!isAll) {
                        LoadMoreBaseItemModel loadMore = new LoadMoreBaseItemModel();
                        tmp.add(loadMore);
                    }
                    CommentListResult listResult = new CommentListResult(tmp, isAll);
                    return listResult;
                }
            });
            desc = new CommentRequestDesc(mCommentListRepository, commentLiveData);
            mCommentsMap.put(feedItem, desc);
            mCommentListRepository.startLoadComments();
        }
        return desc.commentList;
    }

    public LiveData<Integer> getUserFollowState(FeedItem feedItem) {
        // The first request per item asks the shared follow repository to refresh the author's
        // state and keeps that repository's LiveData for the user id. feedItem.author must not be
        // null.
        FollowStatusDesc desc = mFollowStatusMap.get(feedItem);
        if (desc == null) {
            final String followUserId = feedItem.author.getUserId();
            UserFollowRepository.getInstance().refreshData(mCompositeDisposable, followUserId);
            desc = new FollowStatusDesc(UserFollowRepository.getInstance().getLiveData(followUserId));
            mFollowStatusMap.put(feedItem, desc);
        }
        return desc.followStatus;
    }

    public void setUserFollow(FeedItem feedItem, int follow) {
        // Does nothing unless getUserFollowState already ran for this item, since only then is a
        // cache entry present.
        FollowStatusDesc desc = mFollowStatusMap.get(feedItem);
        if (desc == null) {
            return;
        }
        final String followUserId = feedItem.author.getUserId();
        UserFollowRepository.getInstance().updateStatus(mCompositeDisposable, followUserId, follow);
    }

    public void loadMoreComment(FeedItem feedItem) {
        // Does nothing until getComments has created this item's repository.
        CommentRequestDesc desc = mCommentsMap.get(feedItem);
        if (desc == null) {
            return;
        }
        desc.repository.onLoadMore();
    }

    public void refreshCommentList(FeedItem feedItem) {
        CommentRequestDesc desc = mCommentsMap.get(feedItem);
        if (desc == null) {
            return;
        }
        // start(true) reloads from the first page. The cached LiveData is unchanged, so existing
        // observers see the reloaded list through the same mapping.
        desc.repository.start(true);
    }

    public LiveData<List<VerticalVideoModel>> getTopicFeedItem(final VerticalVideoModel parent) {
        final FeedItem feedItem = parent.getFeedItem();
        // Builds the same-topic list for the parent's item once per item, requested with that
        // item's topic id.
        TopicFeedRequestDesc desc = mTopicFeedMap.get(feedItem);
        if (desc == null) {
            Map<String, String> param = new HashMap<>();
            param.put("topicId", feedItem.topic.id);
            param.put("recType", "2");
            FeedListRepository repository = new FeedListRepository("GET", "/content/contentByTopic", param);
            repository.setLogAppendDataId(true);
            LiveData<List<FeedItem>> dataLiveData = repository.getDataLiveData();

            // Wrapped in RetryMap so that a page which filters down to nothing triggers up to two
            // automatic load-mores.
            LiveData<List<VerticalVideoModel>> topicFeedLiveData = Transformations.map(dataLiveData, new RetryMap<>(repository, new Function<List<FeedItem>, List<VerticalVideoModel>>() {
                @Override
                public List<VerticalVideoModel> apply(List<FeedItem> input) {
                    List<VerticalVideoModel> filter = new ArrayList<>();
                    for (FeedItem item : input) {
                        // Skips items already shown in the outer feed and items without video.
                        // Items lacking a topic inherit the parent's, and new models get parent
                        // set so findNear can step sideways.
                        if (mVerticalExistFeed.contains(item)) {
                            continue;
                        }
                        if (item.videoInfo == null) {
                            continue;
                        }
                        if (item.topic == null) {
                            item.topic = feedItem.topic;
                        }
                        // Existing models are reused as they are, so a model first made for
                        // another topic list keeps its earlier parent.
                        VerticalVideoModel model = mFeedItemSearchMap.get(item);
                        if (model == null) {
                            model = new VerticalVideoModel(item);
                            model.setParent(parent);
                            mFeedItemSearchMap.put(item, model);
                        }
                        filter.add(model);
                    }
                    Logger.i(TAG, "onTopicItemLoaded, size:" + filter.size());
                    return filter;
                }
            }));
            desc = new TopicFeedRequestDesc(repository, topicFeedLiveData);
            mTopicFeedMap.put(feedItem, desc);
            repository.start(true);
        }
        LiveData<List<VerticalVideoModel>> feedList = desc.topicFeedList;
        // Whenever the cached list is still null or empty, a refresh is requested, so returning to
        // a topic whose load produced nothing tries again.
        List<VerticalVideoModel> value = feedList.getValue();
        if (value == null || value.isEmpty()) {
            desc.feedListRepository.refresh();
        }
        return feedList;
    }

    public void loadMoreTopicFeedItem(FeedItem feedItem) {
        // Does nothing unless getTopicFeedItem already ran for this item.
        TopicFeedRequestDesc desc = mTopicFeedMap.get(feedItem);
        if (desc == null) {
            return;
        }
        desc.feedListRepository.onLoadMore();
    }

    LiveData<List<VerticalVideoModel>> getExistTopicFeedItem(final VerticalVideoModel parent) {
        final FeedItem feedItem = parent.getFeedItem();
        // Returns the cached list, or null when getTopicFeedItem never ran for the parent's item.
        // It does not start a load.
        TopicFeedRequestDesc desc = mTopicFeedMap.get(feedItem);
        if (desc == null) {
            return null;
        }
        return desc.topicFeedList;
    }

    /**
     * 初始化上下滑“外层”feed列表的LiveData，过滤掉没有视频的条目
     * 话题内的横向列表见{@link #getTopicFeedItem(VerticalVideoModel)}
     *
     * @return LiveData<List < VerticalVideoModel>
     */
    protected LiveData<List<VerticalVideoModel>> initFeedData() {
        Logger.i(TAG, "init feed data");
        // Drops items without video info and gives each other item one model. A new model with an
        // author takes that author's follow state from the value currently cached for the user id,
        // or 0 when none is cached yet.
        LiveData<List<FeedItem>> feedItemLiveData = feedListRepository.getDataLiveData();
        LiveData<List<VerticalVideoModel>> filter = Transformations.map(feedItemLiveData, new RetryMap<>(feedListRepository, new Function<List<FeedItem>, List<VerticalVideoModel>>() {
            @Override
            public List<VerticalVideoModel> apply(List<FeedItem> input) {
                List<VerticalVideoModel> fitlerList = new ArrayList<>();
                for (FeedItem item : input) {
                    if (item.videoInfo == null) {
                        continue;
                    }
                    VerticalVideoModel model = mFeedItemSearchMap.get(item);
                    if (model == null) {
                        model = new VerticalVideoModel(item);
                        if (item.author != null) {
                            int followState = 0;
                            LiveData<Integer> integerLiveData = UserFollowRepository.getInstance().getLiveData(item.author.userId);
                            Integer value = integerLiveData.getValue();
                            if (value != null) {
                                followState = value;
                            }
                            model.setFollowStatus(followState);
                        }
                        mFeedItemSearchMap.put(item, model);
                    }
                    // Every emitted item is recorded in emission order, including reused ones, for
                    // topic filtering and findNextVerticalFeedItem.
                    mVerticalExistFeed.add(item);
                    fitlerList.add(model);
                }
                Logger.i(TAG, "onFeedLoaded, size:" + fitlerList.size());
                return fitlerList;
            }
        }));
        return filter;
    }

    /**
     * Feed加载更多
     */
    public void onLoadMoreFeedData() {
        if (feedListRepository != null) {
            feedListRepository.onLoadMore();
        }
    }

    public LiveData<BaseResult> publishComment(FeedItem feedItem, String text, List<Image> images, List<Video> videos) {
        // A null item gets a fresh MediatorLiveData with no source attached. The video path runs
        // only when images is null and videos is not; every other case, including both null, goes
        // to the picture path.
        if (feedItem == null) {
            return new MediatorLiveData<BaseResult>();
        }
        if (images == null && videos != null) {
            return CommentRepository.publicCommentVIdeo(mCompositeDisposable, feedItem, text, videos);
        }
        return CommentRepository.publicCommentPic(mCompositeDisposable, feedItem, text, images);
    }

    public void updateFeedItemLikeStatus(FeedItem feedItem) {
        // The request runs on the io scheduler and its result arrives on the main thread. Success
        // is only logged, and the disposable joins the shared composite so onCleared cancels it.
        Disposable newDisposable = FeedItemRepository.updateFeedItemLikeStatus(feedItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result)) {
                        Logger.d("feed item result: " + result);
                    }
                }, e -> {
                    Logger.e(e, "feedItem like error when parse response");
                });
        mCompositeDisposable.add(newDisposable);
    }

    public void refreshFeed() {
        if (feedListRepository != null) {
            feedListRepository.refresh();
        }
        // Caches are dropped after the refresh call, so models and the comment, follow and topic
        // streams are rebuilt from the reloaded data.
        cleanDataCache();
    }

    public void clearFeed() {
        if (feedListRepository != null) {
            feedListRepository.clearAllData();
        }
        cleanDataCache();
    }

    private Pair<FeedItem, FeedItem> findNear(VerticalVideoModel feedItemModel) {
        // Returns the next item below and the next item sideways. For an outer item, the sideways
        // pick is entry 1 of its own topic list. For a topic item both come from its parent: the
        // vertical one follows the parent, and the horizontal one is the next list entry, so index
        // 1 of 3 gives index 2 while index 2 gives none.
        FeedItem nextVerticalItem = null, nextHorizontalItem = null;
        VerticalVideoModel parent = feedItemModel.getParent();
        if (parent == null) {
            nextVerticalItem = findNextVerticalFeedItem(feedItemModel.getFeedItem());
            List<VerticalVideoModel> cur = feedItemModel.getTopicFeedItem();
            if (cur != null && cur.size() > 1) {
                nextHorizontalItem = cur.get(1).getFeedItem();
            }
        } else {
            nextVerticalItem = findNextVerticalFeedItem(parent.getFeedItem());

            List<VerticalVideoModel> cur = parent.getTopicFeedItem();
            if (cur != null) {
                int pos = cur.indexOf(feedItemModel);
                if (pos < cur.size() - 1) {
                    nextHorizontalItem = cur.get(pos + 1).getFeedItem();
                }
            }
        }
        return new Pair<>(nextVerticalItem, nextHorizontalItem);
    }

    public void tryPreload(VerticalVideoModel feedItemModel) {
        // Preloading is gated by a config switch. When it is on, each neighbour that has video
        // info has its URL queued with PreloadCenter.
        if (!UConfigHelper.isVideoPreloadConfigOpen()) {
            Logger.d(TAG, "video preload config is not open, skip preload");
            return;
        }
        Pair<FeedItem, FeedItem> next = findNear(feedItemModel);
        FeedItem nextVerticalItem = next.first;
        FeedItem nextHorizontalItem = next.second;
        if (nextVerticalItem == null || nextVerticalItem.videoInfo == null) {
            Logger.d(TAG, "preload next vertical is null");
        } else {
            Logger.d(TAG, "preload next vertical");
            String url = nextVerticalItem.videoInfo.url;
            PreloadCenter.getInstance().addPreload(url, null);
        }
        if ((nextHorizontalItem == null || nextHorizontalItem.videoInfo == null)) {
            Logger.d(TAG, "preload next horizontal is NULL");
        } else {
            Logger.d(TAG, "preload next horizontal");
            String url = nextHorizontalItem.videoInfo.url;
            PreloadCenter.getInstance().addPreload(url, null);
        }
    }

    public void resetPreload(VerticalVideoModel feedItemModel) {
        // Ignores the argument and empties the whole preload queue.
        PreloadCenter.getInstance().resetQueue();
    }

    private FeedItem findNextVerticalFeedItem(FeedItem item) {
        // Returns the outer item after item, or null for the last one. An item absent from the
        // list gives index -1, and so the first element when any exist.
        int pos = mVerticalExistFeed.indexOf(item);
        if (pos < mVerticalExistFeed.size() - 1) {
            return mVerticalExistFeed.get(pos + 1);
        }
        return null;
    }
    protected void cleanDataCache(){
        // Clearing the descriptor maps drops the cached LiveData streams, so later getters create
        // new repositories and start new loads.
        mCommentsMap.clear();
        mFollowStatusMap.clear();
        mTopicFeedMap.clear();
        mFeedItemSearchMap.clear();
        mVerticalExistFeed.clear();
    }

    /**
     * Wraps a list mapping: when a non-empty input filters to an empty output, it asks the
     * repository for the next page, at most twice in a row. For example, two pages with no video
     * each trigger a load-more, a third stays empty with no further request, and any non-empty
     * output resets the count. Empty inputs trigger nothing, and a null mImpl yields null.
     */
    private static class RetryMap<I, O> implements Function<List<I>, List<O>> {
        private final FeedListRepository mRepo;
        private final Function<List<I>, List<O>> mImpl;
        private int mMaxRetryCount;

        private RetryMap(FeedListRepository repo, Function<List<I>, List<O>> impl) {
            mRepo = repo;
            mImpl = impl;
        }

        @Override
        public List<O> apply(List<I> input) {
            if (mImpl == null) {
                return null;
            }
            List<O> output = mImpl.apply(input);
            if (!input.isEmpty() && output.isEmpty()) {
                if (mMaxRetryCount < 2) {
                    Logger.w(TAG, "filter empty list, auto load more");
                    mRepo.onLoadMore();
                    ++mMaxRetryCount;
                }
            }
            if (!output.isEmpty()) {
                mMaxRetryCount = 0;
            }
            return output;
        }
    }

    /**
     * Holds the shared follow-state LiveData cached for one feed item.
     */
    class FollowStatusDesc {
        LiveData<Integer> followStatus;

        public FollowStatusDesc(LiveData<Integer> followStatus) {
            this.followStatus = followStatus;
        }
    }

    /**
     * Pairs the comment repository, needed by load-more and refresh, with the mapped list handed
     * to observers.
     */
    class CommentRequestDesc {
        CommentListRepository repository;
        LiveData<CommentListResult> commentList;

        CommentRequestDesc(CommentListRepository repository, LiveData<CommentListResult> commentList) {
            this.repository = repository;
            this.commentList = commentList;
        }
    }

    /**
     * Pairs the topic repository with its mapped list, so load-more and refresh reach the same
     * source that feeds observers.
     */
    class TopicFeedRequestDesc {
        FeedListRepository feedListRepository;
        LiveData<List<VerticalVideoModel>> topicFeedList;

        public TopicFeedRequestDesc(FeedListRepository feedListRepository, LiveData<List<VerticalVideoModel>> topicFeedList) {
            this.feedListRepository = feedListRepository;
            this.topicFeedList = topicFeedList;
        }
    }
}
