/*
 * Base for feed list pages keyed by a url path. It maps the path to a numeric page type, registers
 * a binder for each card kind, and builds click listeners that open either a vertical video page
 * (when a player was tapped) or a detail page. Every binder and listener shares one per-page
 * animation tag with VideoPlayerManager. The tag is restored from saved state in onCreate, so the
 * same animator is found again after recreation. observePosition maps the animator's current feed
 * index back to a list row, scrolls there, and then runs the transition back to the feed;
 * subclasses supply getFeedSource, which is switched on and off with visibility.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.NavigationHelper;
import lib.recycler.binder.CommentClickListener;
import app.base.market.DeviceUtils;
import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.repository.ResponseCache;
import app.ui.base.BaseActivity;
import app.feed.binding.FeedItemMainAdapter;
import app.feed.binding.FeedRelatedVideoContainerBinder;
import app.feed.binding.PublishPostProgressBinder;
import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.item.RelatedVideosContainer;
import app.feed.loader.DataSource;
import app.feed.loader.FeedLoader;
import app.feed.loader.MultiTypeAdapter;
import app.ui.vertical.FeedPageCallback;
import app.feed.vertical.VerticalVideoFragment;
import app.util.Logger;
import app.video.ScrollPositionHolder;
import app.video.transition.VideoAnimator;
import app.video.transition.VideoAnimator2;
import app.video.transition.VideoPlayerManager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.video.VideoPlayerView;

import java.util.List;

public abstract class FeedListFragmentBase extends RecyclerListLoaderFragment implements FeedPageCallback {

    public static final String TAG = "FeedListFragment";
    /**
     * Bundle key under which animationTag survives recreation; onSaveInstanceState writes it and
     * onCreate reads it.
     */
    public static final String VIDEO_ANIMATION_TAG_KEY = "fragment_video_animation_tag";

    /**
     * Created lazily by initViewModel and null until then, so code that reads it checks for null
     * first.
     */
    public FeedPageViewModel pageViewModel;

    /**
     * Key passed to VideoPlayerManager.getAnimator, so the list, its binders and the pages it
     * opens all reach the same animator.
     */
    public String animationTag;

    /**
     * Every binder gets the same context, feed source, page type and tag; the text and live items
     * get a null listener, so only the other card kinds open details through clickListener.
     */
    public MultiTypeAdapter createItemBinders() {
        Context context = getContext();
        MultiTypeAdapter binders = new MultiTypeAdapter();
        CommentClickListener<FeedItem> clickListener = createItemClickListener(url);
        binders.register(FeedItemMainAdapter.createImageItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createGifItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createCompactVideoItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createTopicItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createCoverItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createAdItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createTextItem(context, getFeedSource(), null, getPageType(), getAnimationTag()));
        binders.register(FeedItemMainAdapter.createLiveItem(context, getFeedSource(), null, getPageType(), getAnimationTag()));
        binders.register(new PublishPostProgressBinder(getContext()));
        binders.register(new FeedRelatedVideoContainerBinder(getFeedSource()));
        return binders;
    }

    @Override
    public FeedListRepository getFeedRepo() {
        return null;
    }

    /**
     * Translates a repository index into an adapter position. It first scans the loader's current
     * rows for a FeedItemViewModel whose feedItem.indexInFeedRepo matches; if the loader holds no
     * rows yet, it scans the repository list instead. For rows [header, feed#7, feed#8] and
     * feedIndex 8 it returns 2, and it returns -1 when nothing matches or the loader is not a
     * FeedLoader.
     */
    public int findPositionByFeedIndex(int feedIndex) {
        if (loader instanceof FeedLoader) {
            FeedLoader feedLoader = (FeedLoader) loader;
            List<ListItem> listItems = feedLoader.getItemsLiveData().getValue();
            if (listItems != null) {
                for (int i = 0; i < listItems.size(); i++) {
                    ListItem item = listItems.get(i);
                    // Rows of other kinds are skipped but still count toward i, so the result is
                    // an adapter position, not a feed index.
                    if (item instanceof FeedItemViewModel) {
                        FeedItem feedItem = ((FeedItemViewModel) item).feedItem;
                        if (feedItem.indexInFeedRepo == feedIndex) {
                            return i;
                        }
                    }
                }
            } else {
                FeedListRepository feedRepo = getFeedRepo();
                if (feedRepo != null && feedRepo.getItemsLiveData() != null) {
                    List<FeedItem> items = feedRepo.getItemsLiveData().getValue();
                    for (int i = 0; i < items.size(); i++) {
                        if (feedIndex == items.get(i).indexInFeedRepo) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public String getAnimationTag() {
        // specify a stable tag
        Logger.log("VideoAnimator", "getAnimationTag..." + animationTag + "@" + hashCode());
        return animationTag;
    }

    public int getPageType() {
        return pageTypeFromPath(url);
    }

    /**
     * Unknown paths map to 0. Switching on a null String throws NullPointerException, so url must
     * be set before this is called.
     */
    public int pageTypeFromPath(String url) {
        switch (url) {
            case "/content/followedContent":
                return 1;
            case "/content/recommend":
                return 2;
            case "/content/videoList":
                return 3;
            case "/content/pictureList":
                return 4;
            case "/content/articleList":
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public DataSource createLoader() {
        return getFeedSource().createDataSource();
    }

    /**
     * Opens FeedDetailActivity as a separate activity instead of a fragment transaction. Its page
     * type comes from the tapped item's detail path rather than this page's url, and no animation
     * tag is passed.
     */
    public CommentClickListener<FeedItem> createClickListener() {
        return (sender, item, itemPos) -> {
            final Bundle bundle = NavigationHelper.buildFeedDetailBundleFull(item, null, null, pageTypeFromPath(NavigationHelper.getFeedDetailPath(item)));
            applyReplyFlags(sender, bundle);
            Intent intent = new Intent(getContext(), FeedDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        };
    }

    /**
     * On devices matched by isRedmiNote3 the activity-based listener is used. Otherwise the bundle
     * carries the url, an optional tagId and the row index, and the page is started through the
     * hosting BaseActivity's transaction, so the host must be a BaseActivity.
     */
    public CommentClickListener<FeedItem> createItemClickListener(String url) {

        if (DeviceUtils.isRedmiNote3()) {
            return createClickListener();
        }

        return (sender, item, itemPos) -> {
            final Bundle bundle = NavigationHelper.buildFeedDetailBundleFull(item, null, getAnimationTag(),
                    getPageType());
            bundle.putString("param_url", url);

            if (extraParams != null) {
                bundle.putString("tagId", extraParams.get("tagId"));
            }
            bundle.putInt("index", itemPos);
            applyReplyFlags(sender, bundle);
            ExtraTransaction delegate = ((BaseActivity) getActivity()).extraTransaction();
            // A tap on the player opens the vertical video page. The row view directly under the
            // RecyclerView is cached with the animator, and the overlay is shown over the
            // activity. Default transaction animations are turned off so the animator draws the
            // transition, and the repository is stored in ResponseCache under url.
            if (sender instanceof PlayerView) {
                View recyclerAncestor = findRecyclerAncestor(sender);
                updateVideoAnimation(item, recyclerAncestor);
                VerticalVideoFragment videoFragment = VerticalVideoFragment.Companion.newInstance(bundle);
                VideoAnimator2 anim = (VideoAnimator2) VideoPlayerManager.getAnimator(getAnimationTag());
                anim.setLastItem(item);
                anim.showPlayerOverlay(getActivity(), item);
                delegate.setCustomAnimations(0, 0, 0, 0);

                ResponseCache.INSTANCE.put(url, getFeedRepo());
                delegate.start(videoFragment, 1);
            } else {

                // For other taps, feed_root and player_view are looked up inside the tapped view
                // itself.
                updateVideoAnimation(item, sender);

                FeedDetailRootFragment fragment = FeedDetailRootFragment.newInstance(bundle);

                Object itemTag = item.videoInfo;
                // Only items with videoInfo register as the animating item and turn off the
                // transaction animations; the others start with the delegate's current animations.
                if (itemTag != null) {
                    VideoPlayerManager.getAnimator(getAnimationTag()).setLastItem(item);
                    VideoPlayerManager.getAnimator(getAnimationTag()).setAnimatingItem(item);
                    delegate.setCustomAnimations(0, 0, 0, 0);
                }

                delegate.start(fragment, 0);
            }
            // Freezes the list while the new page starts; unfreezeTask is posted on fabHandler to
            // run 250 ms later.
            setViewFrozen(true);
            fabHandler.postDelayed(unfreezeTask, 250);
        };
    }

    /**
     * Both branches set back_home to false; only a tap on the view with id action_reply also sets
     * comment_reply, so the detail page opens ready to reply.
     */
    private void applyReplyFlags(View sender, Bundle bundle) {
        if (sender != null && sender.getId() == R.id.action_reply) {
            bundle.putBoolean("comment_reply", true);
            bundle.putBoolean("back_home", false);
        } else {
            bundle.putBoolean("back_home", false);
        }
    }

    /**
     * Walks up the parents until the parent is a RecyclerView and returns that row's root view; v
     * must sit inside a RecyclerView.
     */
    private View findRecyclerAncestor(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Caches the row's feed_root and player_view with the animator only when both are found inside
     * sender, the animator is a VideoAnimator2, and it does not already hold both for this item,
     * so views cached earlier are kept.
     */
    private void updateVideoAnimation(FeedItem item, View sender) {
        if (item == null) {
            return;
        }

        if (sender == null) {
            return;
        }

        String tag = getAnimationTag();
        ViewGroup feedRoot = sender.findViewById(R.id.feed_root);
        VideoPlayerView playerView = sender.findViewById(R.id.player_view);
        if (feedRoot != null && playerView != null) {
            // sender exist in view hierarchy
            VideoAnimator animator = VideoPlayerManager.getAnimator(tag);
            if (!(animator instanceof VideoAnimator2)) {
                return;
            }
            VideoAnimator2 anim = (VideoAnimator2) animator;
            // update container and player
            VideoPlayerView existedPlayer = anim.getFeedPlayer(item);
            ViewGroup existedRoot = anim.getFeedContainer(item);
            if (existedPlayer == null || existedRoot == null) {
                VideoPlayerManager.getAnimator(tag).cacheFeedContainer(item, feedRoot);
                VideoPlayerManager.getAnimator(tag).cacheFeedPlayer(item, playerView);
            }
        }
    }


    public void initViewModel() {
        if (pageViewModel == null) {
            // The factory only runs when this fragment has no FeedPageViewModel yet; later calls
            // return the same instance, built from url, extraParams and the page type.
            pageViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new FeedPageViewModel(url, extraParams, getPageType(), getPageType());
                }
            }).get(FeedPageViewModel.class);
        }

        observePosition();
    }

    /**
     * When the animator's current index changes, the matching row is scrolled to the top and the
     * shared pending scroll is reset to -1. A null index is ignored, and an index with no matching
     * row skips the scroll.
     */
    public void observePosition() {
        VideoAnimator animator = VideoPlayerManager.getAnimator(getAnimationTag());
        animator.getCurrentIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                if (index == null) {
                    return;
                }

                int position = findPositionByFeedIndex(index);
                if (position >= 0 && recyclerView != null) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                        ScrollPositionHolder.pendingScrollPosition = -1;
                    }
                }

                if (recyclerView != null) {
                    // Posting defers transitionToFeed until after the scroll above has been laid
                    // out.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoAnimator2 anim = (VideoAnimator2) VideoPlayerManager.getAnimator(getAnimationTag());
                            anim.transitionToFeed(getActivity());
                        }
                    });
                }
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fabRefreshEnabled = bundle.getBoolean("enable_fab_refresh", false);
        }

        // A restored tag keeps the recreated fragment on its earlier animator; a missing key
        // yields "", which falls through to a new tag, for example page type 2 and hashCode 12345
        // give "212345".
        if (savedInstanceState != null) {
            animationTag = savedInstanceState.getString(VIDEO_ANIMATION_TAG_KEY, "");
            Logger.log("VideoAnimator", "restoreState..." + animationTag);
        }

        if (TextUtils.isEmpty(animationTag)) {
            animationTag = getPageType() + String.valueOf(hashCode());
            Logger.log("VideoAnimator", "create new ..." + animationTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.log("VideoAnimator", "saveState..." + animationTag);
        outState.putString(VIDEO_ANIMATION_TAG_KEY, animationTag);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        getFeedSource().setActive(false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Each related-videos result arrives as a (container, item) pair. The item is added to the
        // data source at the container's indexInFeedRepo, and the list scrolls to the container's
        // indexInFeedLoader. Pairs with any null part, or results that arrive with no list, are
        // dropped.
        if (pageViewModel != null && pageViewModel.getResultLive() != null) {
            pageViewModel.getResultLive().observeEvent(this, pair -> {

                if (recyclerView == null || pair == null || pair.first == null || pair.second == null) {
                    return;
                }

                RelatedVideosContainer container = pair.first;
                FeedItem item = pair.second;
                // modify the data model
                pageViewModel.createDataSource().addItem(container.indexInFeedRepo, item);

                // update the view position
                if (container.indexInFeedRepo >= 0) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lm.scrollToPositionWithOffset(container.indexInFeedLoader, 0);
                }
            });
        }
    }

    @Override
    public void onSupportVisible() {
        // The feed source is switched on before the superclass runs. The autoplay task is posted
        // 500 ms later, and only when isReady holds.
        getFeedSource().setActive(true);

        super.onSupportVisible();

        if (recyclerView != null && isReady()) {
            recyclerView.postDelayed(autoPlayTask, 500);
        }
    }

    @Override
    public String getPageKey() {
        // For tagId "9" on page type 2 this gives "Feed_9_2_" followed by the hashCode; a missing
        // or empty tagId gives "-1", and the hashCode keeps each fragment instance's key distinct.
        String tagId = "-1";
        if (extraParams != null && !TextUtils.isEmpty(extraParams.get("tagId"))) {
            tagId = extraParams.get("tagId");
        }
        return "Feed_" + tagId + "_" + getPageType() + "_" + hashCode();
    }

    /** whether the list view is set up */
    public boolean isReady() {
        return recyclerView != null && loaderLayout != null && isAdded();
    }

    /** whether this list is the page the user sees */
    public boolean isCurrentPage() {
        return isSupportVisible();
    }

    @NonNull
    public abstract BaseViewModel getFeedSource();
}
