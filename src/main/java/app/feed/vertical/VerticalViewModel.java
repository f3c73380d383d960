/*
 * Turns the paged feed into the list of video items that the vertical player shows, and keeps the
 * state each item needs alongside it. Each emission of the pager's FeedItem list is filtered to
 * playable items and wrapped in cached VerticalItem objects, and `feedItems` is rebuilt to match;
 * next-item lookups for preloading and the current index both read that list. Comment loaders,
 * topic feeds and author follow state are made on first request and cached in maps keyed by
 * FeedItem; `clearCache` drops them all. Network subscriptions go into one shared
 * CompositeDisposable that `onCleared` disposes. `loadFeed` and `getRequestTag` use `pager` with
 * no null check, so it must be set before they run.
 */
package app.feed.vertical;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import app.config.AppConfig;
import app.feed.item.CommentBaseModel;
import app.feed.item.EmptyStateItem;
import app.feed.item.ListItem;
import app.feed.item.LoadingItem;
import app.feed.item.MoreItem;
import app.preload.PreloadCenter;
import app.livedata.LiveData2;
import app.livedata.MergedLiveData;
import app.livedata.MutableLiveData2;
import app.livedata.Transformations;
import app.persist.PersistentStore;
import app.persist.TypeReference2;
import app.quickreply.BaseViewModel;
import app.repository.CommentActions;
import app.repository.CommentRepository;
import app.repository.FeedApi;
import com.pt.leo.repository.FeedListRepository;
import app.repository.follow.FollowManager;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.App;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VerticalViewModel extends BaseViewModel {
    public static final String TAG = "VerticalViewModel";
    public static final String DANMU_ENABLE_KEY = "danmu_enable";

    public CompositeDisposable disposables;
    public FeedListRepository pager;
    /**
     * Per-item caches, each filled lazily on first request and emptied together by clearCache.
     */
    public Map<FeedItem, AuthorStatusHolder> authorStatusMap;
    public Map<FeedItem, CommentStateHolder> commentStateMap;
    public Map<FeedItem, TopicFeedHolder> topicFeedMap;
    /**
     * Shared by the main feed and every topic feed, so a FeedItem keeps one wrapper wherever it
     * shows up.
     */
    public Map<FeedItem, VerticalItem> verticalItems;
    public LiveData2<List<VerticalItem>> feedLiveData;

    /**
     * Filtered main-feed items in display order, cleared and refilled on each feed emission.
     */
    public List<FeedItem> feedItems;

    public MutableLiveData2<Integer> currentIndex;
    /**
     * `currentIndex` is assigned inside this initializer so it exists before the mapping is built;
     * the result is null while the feed is unloaded or the index is past the end of the list.
     */
    public LiveData2<FeedItem> currentItem = Transformations.map(currentIndex = new MutableLiveData2<>(),
            index -> {

                if (feedLiveData != null && feedLiveData.getValue().size() > index) {
                    return feedLiveData.getValue().get(index).getFeedItem();
                }
                return null;
            });

    public final MutableLiveData2<Boolean> autoPlay = new MutableLiveData2<>(true);

    /**
     * Read from persistent storage under DANMU_ENABLE_KEY, defaulting to true when nothing is
     * stored yet.
     */
    public final MutableLiveData2<Boolean> danmuEnabled = PersistentStore
            .getInstance(App.getContext()).getTyped(DANMU_ENABLE_KEY, true,
                    new TypeReference2<Boolean>() {
                    });

    public VerticalViewModel(@NonNull FeedListRepository pager) {
        // Uses a page size of 20 when none is given.
        this(pager, 20);
    }

    public VerticalViewModel(@NonNull FeedListRepository pager, int pageSize) {
        this(pageSize);
        this.pager = pager;
    }

    /**
     * Leaves `pager` null; a caller using this constructor alone must assign it before loading the
     * feed.
     */
    public VerticalViewModel(int pageSize) {
        super(pageSize, 20);
        disposables = new CompositeDisposable();
        authorStatusMap = new HashMap<>();
        commentStateMap = new HashMap<>();
        topicFeedMap = new HashMap<>();
        verticalItems = new HashMap<>();
        feedItems = new LinkedList<>();

    }

    /**
     * Returns the field itself rather than a copy, so the feed mapper's clear and add calls change
     * the view model's own list.
     */
    public static List getFeedItems(VerticalViewModel viewModel) {
        return viewModel.feedItems;
    }

    public static Map getItemMap(VerticalViewModel viewModel) {
        return viewModel.verticalItems;
    }

    /**
     * Returns (next, previous). A top-level item takes the feed item after it as next and entry 1
     * of its own playlist as previous; a child item takes the item after its parent as next and
     * the playlist entry after itself as previous.
     */
    private Pair<FeedItem, FeedItem> getNeighbors(VerticalItem verticalItem) {
        FeedItem next = null;
        FeedItem previous = null;
        VerticalItem parent = verticalItem.getParent();
        List<VerticalItem> playlist;
        if (parent == null) {
            next = getNextItem(verticalItem.getFeedItem());
            playlist = verticalItem.getPlaylist();
            if (playlist != null && playlist.size() > 1)
                previous = playlist.get(1).getFeedItem();
        } else {
            next = getNextItem(parent.getFeedItem());
            playlist = parent.getPlaylist();
            if (playlist != null ) {
                int index = playlist.indexOf(verticalItem);
                if ( index < playlist.size() - 1 ) {
                    previous = playlist.get(index+1).getFeedItem();
                }
            }
        }
        return new Pair<>(next, previous);
    }

    /**
     * Returns null for the last item. When `current` is absent, indexOf gives -1, so on a
     * non-empty list the first item is returned.
     */
    private FeedItem getNextItem(FeedItem current) {
        int i = feedItems.indexOf(current);
        if (i < feedItems.size() - 1) {
            return feedItems.get(i+1);
        }
        return null;
    }

    /**
     * Walks up to two steps forward and stops once a step gives null. Example: with feedItems [A,
     * B, C], item A gives [B, C], item B gives [C, null], and item C gives [null, null].
     */
    private FeedItem[] getPreloadItems(VerticalItem verticalItem) {
        FeedItem[] feedItems = new FeedItem[2];
        FeedItem feedItem = verticalItem.getFeedItem();

        for (int i = 0; i < 2; i++) {
            if (feedItem != null)  {
                feedItem = getNextItem(feedItem);
                feedItems[i] = feedItem;
            }
        }
        return feedItems;
    }



    /**
     * The fetcher is built, the holder is cached, and only then does loading begin. `showMore`
     * only counts on the first call for an item; later calls get the cached holder built with the
     * first value.
     */
    private CommentStateHolder getOrCreateCommentState(FeedItem feedItem, boolean showMore) {
        CommentStateHolder holder = commentStateMap.get(feedItem);
        if (holder == null) {
            CommentRepository fetcher = new CommentRepository(feedItem, null);
            LiveData2<VideoListState> commentLiveData = Transformations.map(fetcher.getItemsLiveData(),
                    input -> {
                        List<ListItem> commentViewItems = new ArrayList<>();
                        // Until comments arrive, or before loading has started, one placeholder
                        // stands in for the list: an empty-state item once loading has finished,
                        // otherwise a loading item.
                        if (input == null || input.isEmpty() || !fetcher.isLoadStarted()) {
                            commentViewItems.add(fetcher.isLoaded() ? new EmptyStateItem() :
                                    new LoadingItem());
                        } else {
                            for (DataItem commentItem : input) {
                                commentViewItems.add(new CommentBaseModel((Comment) commentItem));
                            }
                        }
                        boolean hasAllLoaded = fetcher.hasLoadedAllItems();
                        // The trailing "more" item only appears while the repository reports more
                        // comments to fetch and the caller asked for it.
                        if (!hasAllLoaded && showMore) {
                            commentViewItems.add(new MoreItem());
                        }
                        return new VideoListState(commentViewItems, hasAllLoaded);
                    });
            holder = new CommentStateHolder(fetcher, commentLiveData);
            commentStateMap.put(feedItem, holder);
            fetcher.beginLoad();
        }
        return holder;
    }

    public LiveData2<VideoListState> getCommentLiveData(FeedItem feedItem) {
        return getCommentLiveDataWith(feedItem, true);
    }

    /** The item's comments as its page lists them (with a "more" item while some are not loaded). */
    public LiveData2<VideoListState> loadRelatedItems(FeedItem feedItem) {
        return getCommentLiveData(feedItem);
    }

    public LiveData2<VideoListState> getCommentLiveDataWith(FeedItem feedItem, boolean showMore) {
        CommentStateHolder holder = getOrCreateCommentState(feedItem, showMore);
        return holder.commentLiveData;
    }

    public CommentRepository getCommentFetcher(FeedItem feedItem) {
        CommentStateHolder holder = getOrCreateCommentState(feedItem, true);
        return holder.commentFetcher;
    }

    /**
     * Returns null until loadTopicFeed has made a holder for this item.
     */
    public LiveData2<List<VerticalItem>>  getTopicFeedData(VerticalItem data) {
        FeedItem feedItem = data.getFeedItem();
        TopicFeedHolder holder = topicFeedMap.get(feedItem);
        if ( holder == null ) {
            return null;
        }
        return holder.liveData;
    }

    public LiveData2<List<VerticalItem>> getFeedData() {
        if (feedLiveData == null) {
            feedLiveData = loadFeed();
        }
        return feedLiveData;
    }
    public String getRequestTag() {
        return pager.type;
    }

    /**
     * Holders are keyed by the parent item's FeedItem. A repeat call reuses the cached holder and
     * only refreshes it when it holds no items.
     */
    public LiveData2<List<VerticalItem>>  loadTopicFeed(VerticalItem data) {
        FeedItem feedItem = data.getFeedItem();
        TopicFeedHolder holder = topicFeedMap.get(feedItem);
        if ( holder == null ) {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("topicId", feedItem.topic.id);
            stringStringMap.put("recType", "2");

            FeedListRepository pager = new FeedListRepository("GET", "/content/contentByTopic", stringStringMap);
            pager.setCacheEnabled(true);
            LiveData2<List<FeedItem>> dataLiveData = pager.getItemsLiveData();

            LiveData2<List<VerticalItem>> liveData2 = Transformations.map(dataLiveData, new AutoLoadFunction(pager,  input -> {

                List<VerticalItem> outputs = new ArrayList<>();
                for (FeedItem feedItem1 : input) {
                    // Skips items already in the main feed, so nothing appears twice, and items
                    // without video info.
                    if (getFeedItems(VerticalViewModel.this).contains(feedItem1) || feedItem1.videoInfo == null) {
                        continue;
                    }
                    // Topic items with no topic of their own take the parent's topic.
                    if (feedItem1.topic == null) {
                        feedItem1.topic = feedItem.topic;
                    }
                    VerticalItem verticalItem = (VerticalItem) getItemMap(VerticalViewModel.this).get(feedItem1);
                    if (verticalItem == null) {
                        // The parent link is set only when the wrapper is new; a wrapper already
                        // in the shared map keeps its existing parent.
                        verticalItem = new VerticalItem(feedItem1);
                        verticalItem.setParent(data);
                        getItemMap(VerticalViewModel.this).put(feedItem1, verticalItem);
                    }
                    outputs.add(verticalItem);
                }
                Logger.info(TAG, "onTopicItemLoaded, size:" + outputs.size());
                return outputs;
            }));

            holder = new TopicFeedHolder(pager, liveData2);
            topicFeedMap.put(feedItem, holder);

            // Load starts after the holder is cached, so calls made during loading find it instead
            // of building a second one.
            pager.load(true);
        }

        List<VerticalItem> list = holder.liveData.getValue();
        if (list == null || list.isEmpty()) {
            //如果数据为空,刷新一次
            holder.pager.refresh();
        }

        return holder.liveData;
    }

    /**
     * Needs a non-null `feedItem.author`; observeAuthorFollowState checks this before calling
     * here.
     */
    public LiveData2<Integer> getAuthorStatus(FeedItem feedItem) {
        AuthorStatusHolder holder = authorStatusMap.get(feedItem);
        if (holder == null) {
            String uid = feedItem.author.getUserId();
            FollowManager.getInstance().loadFollowState(disposables, uid);
            LiveData2<Integer> liveData = FollowManager.getInstance().getFollowState(uid);
            holder = new AuthorStatusHolder(liveData);
            authorStatusMap.put(feedItem, holder);
        }
        return holder.liveData;
    }

    /**
     * Each call builds a new mapped LiveData around the same pager; getFeedData keeps the first
     * one so there is only one mapper.
     */
    public LiveData2<List<VerticalItem>> loadFeed() {
        Logger.info(TAG, "init feed data");

        return Transformations.map(pager.getItemsLiveData(),
                new AutoLoadFunction(pager, input -> {
                    //filter data
                    List<VerticalItem> outputs = new ArrayList<>();
                    // The whole list is rebuilt from each emission, so `feedItems` always matches
                    // the most recent filtered output.
                    getFeedItems(VerticalViewModel.this).clear();
                    for (FeedItem feedItem : input) {
                        // Items with no video or marked invalid or deleted are dropped, and they
                        // never enter `feedItems` or the wrapper map.
                        if (feedItem.videoInfo == null || feedItem.isInvalidOrDeleted()) {
                            continue;
                        }
                        VerticalItem verticalItem = (VerticalItem) getItemMap(VerticalViewModel.this).get(feedItem);
                        if (verticalItem == null) {
                            verticalItem = new VerticalItem(feedItem);
                            if (feedItem.author != null) {
                                // Follow state is copied in only when the wrapper is new, with 0
                                // when nothing is known; updateState refreshes it later.
                                Integer i = FollowManager.getInstance().getFollowState(feedItem.author.userId).getValue();
                                int followState = i != null ? i : 0;
                                verticalItem.setFollowState(followState);
                            }
                            getItemMap(VerticalViewModel.this).put(feedItem, verticalItem);
                        }
                        getFeedItems(VerticalViewModel.this).add(feedItem);
                        outputs.add(verticalItem);
                    }
                    Logger.info(TAG, "onFeedLoaded, size:" + outputs.size());
                    return outputs;
                }));
    }

    public void loadMoreComments(FeedItem feedItem) {
        CommentStateHolder holder = commentStateMap.get(feedItem);
        if (holder != null) {
            holder.commentFetcher.loadMore();
        }
    }

    public void loadMoreTopicFeed(FeedItem feedItem) {
        TopicFeedHolder holder = topicFeedMap.get(feedItem);
        if (holder == null) {
            return;
        }
        holder.pager.loadMore();
    }

    public void loadMoreFeed() {
        FeedListRepository loader = this.pager;
        if (loader != null) {
            loader.loadMore();
        }
    }

    /**
     * A null item gives an empty MergedLiveData. Video upload is chosen only when `images` is null
     * and `videos` is not; every other case, including both null, goes through the image path.
     */
    public LiveData2<BaseResult> postComment(FeedItem feedItem, String text, List<Image> images, List<Video> videos) {
        if (feedItem == null) {
            return new MergedLiveData<>();
        }
        if (images == null && videos != null) {
            return CommentActions.addVideoComment(disposables, feedItem, text, videos);
        }
        return CommentActions.addImageComment(disposables, feedItem, text, images);
    }

    public void reloadComments(FeedItem feedItem) {
        CommentStateHolder holder = commentStateMap.get(feedItem);
        if (holder != null) {
            holder.commentFetcher.load(true);
        }
    }

    public void refreshFeed() {
        FeedListRepository loader = this.pager;
        if (loader != null) {
            loader.refresh();
        }
        // Runs after the refresh request, so wrappers and per-item state are rebuilt from the next
        // emission instead of reused.
        clearCache();
    }

    public void cancelPreload(VerticalItem verticalItem) {
        PreloadCenter.getInstance().release();
    }

    /**
     * Does nothing unless getAuthorStatus has already cached a holder for this item.
     */
    public void changeFollowState(FeedItem feedItem, int followState) {
        AuthorStatusHolder holder = authorStatusMap.get(feedItem);
        if (holder != null) {
            String uid = feedItem.author.getUserId();
            FollowManager.getInstance().updateFollowState(disposables, uid, followState);
        }
    }

    /**
     * Does nothing when preload is turned off in config or the item is null; otherwise queues the
     * video URLs of up to two following items, tagged with TAG.
     */
    public void preloadNext(VerticalItem verticalItem) {
        if (!AppConfig.isVideoPreloadEnabled()) {
            Logger.debug(TAG, "video preload config is not open, skip preload");
            return;
        }
        if (verticalItem == null) {
            return;
        }
        for (FeedItem feedItem : getPreloadItems(verticalItem)) {
            if (feedItem != null) {
                PreloadCenter.getInstance().putExtra(feedItem.getVideoUrl(), TAG);
            }
        }
    }

    /** The author's follow state of the item, as the item's page shows it. */
    public LiveData2<Integer> observeAuthorFollowState(FeedItem feedItem) {
        return feedItem == null || feedItem.author == null ? null : getAuthorStatus(feedItem);
    }

    public void updateState(VerticalItem item) {
        FeedItem feedItem = item.getFeedItem();
        if (feedItem != null && feedItem.author != null) {
            // A missing follow state is stored as 0.
            Integer state = FollowManager.getInstance().getFollowState(feedItem.author.userId).getValue();
            item.setFollowState(state != null ? state : 0);
        }
    }

    /** The item's video shows: it becomes the current one and the next videos are preloaded. */
    public void updateEvent(VerticalItem item) {
        // The first lookup checks that the item belongs to the main feed. The index is then taken
        // again from the VerticalItem list, because `currentIndex` indexes that list and not
        // `feedItems`.
        int index = feedItems.indexOf(item.getFeedItem());
        if (index >= 0 && feedLiveData != null && feedLiveData.getValue() != null) {
            index = feedLiveData.getValue().indexOf(item);
            if (index >= 0) currentIndex.update(index);
        }
        preloadNext(item);
    }

    /** 1: liked, 2: like taken back. */
    public void setLikeState(FeedItem feedItem, int state) {
        // Any state other than 1 counts as unliked. Example: state 1 with isLike false and
        // likeCount 5 gives 6; state 2 on a count of 0 stays at 0 because of the max. A repeat of
        // the current state returns early, with no request and no event.
        boolean like = state == 1;
        if (feedItem.isLike == like) return;
        feedItem.isLike = like;
        feedItem.likeCount = Math.max(0, feedItem.likeCount + (like ? 1 : -1));
        likeFeedItem(feedItem);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.storage.db.FeedEvents.FeedItemLikeChangedEvent(feedItem));
    }

    public void toggleFavorite(FeedItem feedItem) {
        // Asks for the opposite of the current flag; this method does not change the flag itself.
        FeedApi.setFavorite(!feedItem.isFavorite, disposables, feedItem);
    }

    public void likeFeedItem(FeedItem feedItem) {
        // The request runs on the io scheduler and its result is handled on the main thread. A
        // valid result is only logged, and the subscription is held so onCleared can dispose it.
        Disposable disposable = FeedApi.like(feedItem).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (ResultChecker.isValid(result)) {
                Logger.log("feed item result: " + result);
            }
        }, throwable -> Logger.error(throwable, "feedItem like error when parse response"));
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Cancels every follow, comment, favorite and like request started through `disposables`.
        disposables.dispose();
        PreloadCenter.getInstance().setMedia(TAG);
    }

    public void clearCache() {
        commentStateMap.clear();
        authorStatusMap.clear();
        topicFeedMap.clear();
        verticalItems.clear();
        feedItems.clear();
    }

    /**
     * Clears the pager's data and then the caches.
     */
    public void resetFeed() {
        FeedListRepository loader = this.pager;
        if (loader != null) {
            loader.clearAllData();
        }
        clearCache();
    }

    /**
     * Counts consecutive emissions where a non-empty page filters down to nothing, and requests
     * another page each time, at most twice in a row. Example: two fully filtered pages trigger
     * loadMore twice (count 2), and a third is left alone; any page with output resets the count
     * to 0. An empty input never triggers a load.
     */
    public static class AutoLoadFunction implements Function<List<FeedItem>, List<VerticalItem>> {
        /**
         * Number of load-more calls since the last emission that produced items; capped at 2.
         */
        public int emptyLoadCount;
        public final FeedListRepository pager;
        public final Function<List<FeedItem>, List<VerticalItem>> mapper;

        public AutoLoadFunction(FeedListRepository pager, Function<List<FeedItem>, List<VerticalItem>> mapper) {
            this.pager = pager;
            this.mapper = mapper;
        }

        @Override
        public List<VerticalItem> apply(List<FeedItem> input) {
            Function<List<FeedItem>, List<VerticalItem>> mapper = this.mapper;
            if (mapper == null) {
                return null;
            }
            List<VerticalItem> outputs = mapper.apply(input);
            // 原始数据非空但被全部过滤时自动加载更多,最多连续两次
            if (!input.isEmpty() && outputs.isEmpty() && emptyLoadCount < 2) {
                Logger.warn(TAG, "filter empty list, auto load more");
                pager.loadMore();
                emptyLoadCount++;
            }
            if (!outputs.isEmpty()) {
                emptyLoadCount = 0;
            }
            return outputs;
        }
    }

    /**
     * Pairs a topic feed's own repository with its mapped list, so loadMoreTopicFeed and the
     * refresh-when-empty check reach the right pager.
     */
    public class TopicFeedHolder {
        public FeedListRepository pager;
        public LiveData2<List<VerticalItem>> liveData;

        public TopicFeedHolder(FeedListRepository pager, LiveData2<List<VerticalItem>> liveData) {
            this.pager = pager;
            this.liveData = liveData;
        }
    }

    /**
     * Wraps the follow-state LiveData for one item; its presence in the map is what lets
     * changeFollowState act.
     */
    public class AuthorStatusHolder {
        public LiveData2<Integer> liveData;

        public AuthorStatusHolder(LiveData2<Integer> liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * Keeps the comment repository, which loadMoreComments and reloadComments drive, together with
     * the view list mapped from it.
     */
    public class CommentStateHolder {
        public CommentRepository commentFetcher;
        public LiveData2<VideoListState> commentLiveData;

        public CommentStateHolder(CommentRepository commentFetcher, LiveData2<VideoListState> commentLiveData) {
            this.commentFetcher = commentFetcher;
            this.commentLiveData = commentLiveData;
        }
    }

}
