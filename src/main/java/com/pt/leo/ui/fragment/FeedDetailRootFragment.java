/*
 * Hosts a swipeable ViewPager of feed detail pages and keeps it in step with a FeedLoader's item
 * list. Arguments read in onCreate decide whether the page shows a whole list ("list detail") or a
 * single item. onViewCreated then builds the pager and loads items, and renderItems fills the
 * adapter. The page change listener tracks the current and previous index, toggles each child's
 * selected state and triggers loadMore near the end. Swipe-back events and onDestroy hand off to
 * the shared VideoAnimator, and players are released only when no animation is in progress.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.navigation.NavigationHelper;
import app.main.core.ui.base.SwipeBackBaseFragment;
import app.main.core.ui.binding.callback.FeedItemCallback;
import app.feed.item.FeedItemViewModel;
import app.feed.loader.FeedLoader;
import app.util.AppSettings;
import app.util.hmac.DisplayUtil;
import app.util.Logger;
import app.util.ResourceUtil;
import app.video.transition.AccountManager;
import app.video.transition.VideoAnimator;
import app.video.transition.VideoPlayerManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.widget.EmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class FeedDetailRootFragment extends SwipeBackBaseFragment implements FeedItemCallback {
    public static final String TAG = "FeedDetailRootFragment";
    /**
     * Passed to every child page under its own key; read from "comment2_top_id" and null when
     * absent.
     */
    public String commentTopId;
    /**
     * Created in setupPager, which must run before renderItems, loadItems or getCurrentFeedItem
     * touch it.
     */
    public DetailPagerAdapter pagerAdapter;
    public String referrer;

    @BindView(R.id.empty_view)
    public EmptyView mEmptyView;

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    public String tagId;
    public String tagName;
    public FeedLoader feedLoader;
    public boolean swipedBack;
    public PageChangeListener pageChangeListener = new PageChangeListener();
    /**
     * Position of the page now shown; starts at 0 and is updated only in onPageSelected when the
     * position actually changes.
     */
    public int currentIndex = 0;
    /**
     * -1 means no page has been left yet, so onPageScrollStateChanged skips deselecting on the
     * first idle event.
     */
    public int previousIndex = -1;
    /**
     * Page the user opened with; set once on the first list render and compared against
     * currentIndex to allow swipe-back and direct reply.
     */
    public int initialIndex;
    /**
     * True only when paramUrl is one of the five list endpoints checked in readArguments.
     */
    public boolean listDetail;
    public String paramUrl;
    public String contentId;
    public boolean commentReply;
    public boolean resumed;
    public FeedItem feedItem;
    public String videoAnimationTag;
    public int feedDetailEntranceType;

    /**
     * Keeps currentIndex/previousIndex current, and on idle tells the old and new child fragments
     * whether they are selected.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public static final int STATE_SETTLING = 2;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.debug(FeedDetailRootFragment.TAG, "onPageSelected " + position);
            // A repeated selection of the same position leaves previousIndex untouched, so the
            // earlier page is not lost.
            if (position != FeedDetailRootFragment.this.currentIndex) {
                FeedDetailRootFragment feedDetailRootFragment = FeedDetailRootFragment.this;
                feedDetailRootFragment.previousIndex = feedDetailRootFragment.currentIndex;
                FeedDetailRootFragment.this.currentIndex = position;
            }
            FeedDetailRootFragment feedDetailRootFragment2 = FeedDetailRootFragment.this;
            // Swipe-back is enabled only while the opened page is shown; any other page disables
            // it.
            feedDetailRootFragment2.setCurrentPage(feedDetailRootFragment2.currentIndex == FeedDetailRootFragment.this.initialIndex);
            if (FeedDetailRootFragment.this.feedLoader != null && !FeedDetailRootFragment.this.feedLoader.isLoading() && !FeedDetailRootFragment.this.feedLoader.isNoMore()) {
                // Loads more only within two pages of the end: with 10 items, position 8 gives
                // |10-8| = 2 and loads, while position 7 gives 3 and returns.
                if (Math.abs(FeedDetailRootFragment.this.pagerAdapter.getCount() - position) > 2) {
                    return;
                }
                Logger.debug(FeedDetailRootFragment.TAG, "tryLoadMore");
                FeedDetailRootFragment.this.feedLoader.loadMore();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Returns for every state other than 0, so selection flags change once the pager has
            // settled, not mid-scroll.
            if (state != 0) {
                return;
            }
            Logger.debug(FeedDetailRootFragment.TAG, "onPageScrollStateChanged:" + state);
            if (FeedDetailRootFragment.this.previousIndex >= 0) {
                // getFragment may return something other than a FeedDetailItemFragment, for
                // example when that page is not created, hence the instanceof checks.
                Fragment lastFragment = FeedDetailRootFragment.this.pagerAdapter.getFragment(FeedDetailRootFragment.this.previousIndex);
                if (lastFragment instanceof FeedDetailItemFragment) {
                    FeedDetailItemFragment fragment = (FeedDetailItemFragment) lastFragment;
                    fragment.setPageSelected(false);
                }
            }
            if (FeedDetailRootFragment.this.currentIndex >= 0) {
                Fragment currentFragment = FeedDetailRootFragment.this.pagerAdapter.getFragment(FeedDetailRootFragment.this.currentIndex);
                if (currentFragment instanceof FeedDetailItemFragment) {
                    FeedDetailItemFragment fragment2 = (FeedDetailItemFragment) currentFragment;
                    fragment2.setPageSelected(true);
                }
            }
        }
    }

    /**
     * Turns each FeedItemViewModel into a FeedDetailItemFragment whose arguments carry this root's
     * shared settings.
     */
    public class DetailPagerAdapter extends XLXFragmentStatePagerAdapter {
        public List<FeedItemViewModel> items = new ArrayList<>();

        public List<FeedItemViewModel> getItems() {
            return this.items;
        }

        public DetailPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 1);
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the pager until setItems is called again.
         */
        public void setItems(List<FeedItemViewModel> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            List<FeedItemViewModel> list = this.items;
            return list != null ? list.size() : 0;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            Logger.warn("FeedDetailRootFragment getItem " + position);
            FeedItemViewModel viewModel = this.items.get(position);
            // Writes the entrance type onto the shared FeedItem object itself, not onto a copy
            // made here.
            viewModel.feedItem.entranceType = FeedDetailRootFragment.this.feedDetailEntranceType;
            Bundle arguments = NavigationHelper.buildFeedDetailBundleWithTag(viewModel.feedItem, FeedDetailRootFragment.this.commentTopId, FeedDetailRootFragment.this.videoAnimationTag);
            // Children share this root's page tag as their player tag, which ties their players to
            // this instance.
            arguments.putString("video_player_tag", FeedDetailRootFragment.this.getPageTag());
            // Only the opened page jumps straight to replying; for example with commentReply true
            // and initialIndex 2, only position 2 gets true.
            arguments.putBoolean("replay_directly", FeedDetailRootFragment.this.commentReply && position == FeedDetailRootFragment.this.initialIndex);
            arguments.putBoolean("is_list_detail", FeedDetailRootFragment.this.isListDetail());
            arguments.putString("ref", FeedDetailRootFragment.this.referrer);
            arguments.putString("tag", FeedDetailRootFragment.this.tagName);
            arguments.putString("param_url", FeedDetailRootFragment.this.paramUrl);
            arguments.putString("tagId", FeedDetailRootFragment.this.tagId);
            return FeedDetailItemFragment.newInstance(arguments);
        }
    }

    /** only the page the user opened may be swiped back to where it came from */
    private void setCurrentPage(boolean initialPage) {
        setSwipeBackEnable(initialPage);
    }

    public int getSelectedIndex() {
        return this.currentIndex;
    }

    public int getFragmentEntrance() {
        return this.feedDetailEntranceType;
    }

    public boolean isListDetail() {
        return this.listDetail;
    }

    public boolean isSwipedBack() {
        return this.swipedBack;
    }

    /**
     * Arguments are read later in onCreate, so the bundle must already hold the expected keys.
     */
    public static FeedDetailRootFragment newInstance(Bundle bundle) {
        FeedDetailRootFragment fragment = new FeedDetailRootFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With null args every field keeps its default, so listDetail stays false and the page behaves
     * as a single item.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.paramUrl = args.getString("param_url", "");
            this.tagId = args.getString("tagId", "");
            this.contentId = args.getString("content_id", "");
            this.commentTopId = args.getString("comment2_top_id", null);
            this.videoAnimationTag = args.getString("video_animation_tag", null);
            this.commentReply = args.getBoolean("comment_reply", false);
            this.feedDetailEntranceType = args.getInt("feedDetailEntranceType", 0);
            this.feedItem = (FeedItem) args.getParcelable("feed_item");
            this.referrer = args.getString("ref");
            this.tagName = args.getString("tag");
            // For example paramUrl "/content/recommend" sets listDetail to true, while the default
            // "" sets it to false.
            if (!TextUtils.equals(this.paramUrl, "/content/followedContent") && !TextUtils.equals(this.paramUrl, "/content/recommend") && !TextUtils.equals(this.paramUrl, "/content/videoList") && !TextUtils.equals(this.paramUrl, "/content/pictureList") && !TextUtils.equals(this.paramUrl, "/content/articleList")) {
                this.listDetail = false;
                return;
            } else {
                this.listDetail = true;
                return;
            }
        }
        Logger.warn("FeedDetailRootFragment no arguments");
    }

    /**
     * Drops every item that carries ad metadata, then on the first list render moves to the item
     * the user opened. An empty result shows the empty view.
     */
    private void renderItems(List<FeedItemViewModel> feedItemList) {
        // Taken before setItems; afterwards the count would no longer be zero and the initial jump
        // would never happen.
        boolean firstRender = this.pagerAdapter.getCount() <= 0;
        List<FeedItemViewModel> cleanItems = new ArrayList<>();
        for (FeedItemViewModel item : feedItemList) {
            if (item.feedItem.adMetaData == null) {
                cleanItems.add(item);
            }
        }
        if (this.listDetail && firstRender) {
            int itemSize = cleanItems.size();
            int index = 0;
            while (true) {
                if (index >= itemSize) {
                    break;
                }
                FeedItemViewModel itemViewModel = cleanItems.get(index);
                // A FeedItem argument wins over contentId: both equals and indexInFeedRepo must
                // match, so the same item appearing twice resolves to the right copy. For clean
                // items [A, B, C] with feedItem equal to B at B's repo index, initialIndex becomes
                // 1.
                DataItem feedItem = this.feedItem;
                if (feedItem != null) {
                    if (feedItem.equals(itemViewModel.feedItem) && this.feedItem.indexInFeedRepo == itemViewModel.feedItem.indexInFeedRepo) {
                        this.initialIndex = index;
                        break;
                    }
                } else if (TextUtils.equals(itemViewModel.feedItem.id, this.contentId)) {
                    this.initialIndex = index;
                    break;
                }
                // If nothing matches, initialIndex keeps its earlier value, 0 by default.
                index++;
            }
            // Items must be in the adapter before setCurrentItem, or the pager has no page at
            // initialIndex to move to.
            this.pagerAdapter.setItems(cleanItems);
            this.mViewPager.setCurrentItem(this.initialIndex, false);
        } else {
            this.pagerAdapter.setItems(cleanItems);
        }
        if (cleanItems.size() == 0) {
            this.mEmptyView.showEmpty(false, getResources().getString(R.string.empty_network_error), ResourceUtil.resolveDrawable(getContext(), R.attr.emptyIconNoNetwork, R.drawable.ic_empty_network_error));
        } else {
            this.mEmptyView.hideEmpty();
        }
    }

    /**
     * Releases players by each live child page's own tag, not by this root's tag.
     */
    private void releasePlayers() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof FeedDetailItemFragment) {
                AccountManager.getInstance().release(((FeedDetailItemFragment) fragment).getPageTag());
            }
        }
    }

    private void setupPager() {
        this.pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        this.mViewPager.addOnPageChangeListener(this.pageChangeListener);
        this.mViewPager.setAdapter(this.pagerAdapter);
        // Keeps one page on each side alive, which is the window onPageScrollStateChanged can
        // usually reach through getFragment.
        this.mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Shown only for list detail, and only while the setting allows; the setting is flipped as
     * soon as the dialog appears, not when it closes.
     */
    public void showSwipeTipIfNeeded() {
        if (!this.listDetail || !AppSettings.shouldShowSwipeTip()) {
            return;
        }
        QMUIDialog dialog = new TipDialogBuilder(getContext()).create(R.style.SwipeTipDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                AppSettings.setSwipeTipShown(true);
            }
        });
        dialog.show();
    }

    public static class TipDialogBuilder extends QMUIDialogBuilder {
        public TipDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public View onCreateContent(final QMUIDialog dialog, QMUIDialogView contentWrap, Context context) {
            View tipView = LayoutInflater.from(context).inflate(R.layout.guide_swipe_tip, contentWrap, false);
            SimpleDraweeView mSwipeTip = (SimpleDraweeView) tipView.findViewById(R.id.guide_image);
            // Builds a res: URI from the drawable id, so Fresco loads the bundled image and plays
            // it if animated.
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.swipe_tip_guide)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            mSwipeTip.setController(controller);
            // Tapping anywhere on the tip dismisses the dialog.
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return tipView;
        }
    }

    /**
     * A single-item page with a FeedItem argument renders at once without the loader's data.
     * Otherwise every LiveData emission re-runs renderItems while this fragment's lifecycle is
     * active.
     */
    public void loadItems() {
        if (this.feedLoader == null) {
            // The loader is created even on the single-item path, so onPageSelected can still call
            // it.
            this.feedLoader = obtainFeedLoader();
        }
        if (!isListDetail() && this.feedItem != null) {
            renderItems(Arrays.asList(FeedItemViewModel.create(this.feedItem)));
        } else {
            this.feedLoader.getItemsLiveData().observe(this, list -> renderItems((List) list));
        }
    }

    /**
     * Children are told here because they may be created before the enter animation has finished.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        this.resumed = true;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof FeedDetailItemFragment) {
                ((FeedDetailItemFragment) fragment).onEnterAnimationFinished();
            }
        }
    }

    public FeedItem getCurrentFeedItem() {
        // Returns null while currentIndex is beyond the loaded items, for example index 0 on an
        // empty list before the first render.
        if (this.pagerAdapter.getItems() != null && this.pagerAdapter.getItems().size() > this.currentIndex) {
            return this.pagerAdapter.getItems().get(this.currentIndex).feedItem;
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the window setup and the swipe listener depend on paramUrl, listDetail,
        // entrance type and videoAnimationTag set here.
        readArguments(getArguments());
        if (!DisplayUtil.hasTranslucentStatusBar(getContext())) {
            // 1024: WindowManager.LayoutParams.FLAG_FULLSCREEN
            getActivity().getWindow().addFlags(1024);
        } else {
            DisplayUtil.setTranslucentStatus(getActivity());
            DisplayUtil.setStatusBarColor(getActivity(), -1, 0);
        }
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onDragScrolled(float fractionAnchor) {
            }

            @Override
            public void onDragStateChange(int state) {
                // 3: swipe finished, 1: dragging started
                if (3 == state) {
                    FeedDetailRootFragment.this.swipedBack = true;
                    VideoPlayerManager.getAnimator(FeedDetailRootFragment.this.videoAnimationTag).onSwipeSettled(FeedDetailRootFragment.this.getCurrentFeedItem());
                } else if (1 == state && (FeedDetailRootFragment.this.isListDetail() || FeedDetailRootFragment.this.getFragmentEntrance() == 20)) {
                    VideoPlayerManager.getAnimator(FeedDetailRootFragment.this.videoAnimationTag).onSwipeStart(FeedDetailRootFragment.this.getCurrentFeedItem());
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same test as in onCreate, so the flag is cleared only when it was added.
        if (!DisplayUtil.hasTranslucentStatusBar(getContext())) {
            getActivity().getWindow().clearFlags(1024);
        }
        FeedItem feedItem = getCurrentFeedItem();
        VideoAnimator animator = VideoPlayerManager.getAnimator(this.videoAnimationTag);
        // With no current item the method returns before releasePlayers, so no players are
        // released.
        if (feedItem == null) {
            return;
        }
        // Players stay alive while the animator is still animating this item, since the animation
        // may still be using them.
        if (animator.isAnimating(feedItem)) {
            Logger.debug(TAG, "do animation, skip release");
        } else {
            releasePlayers();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the root view sits in a FrameLayout; the status bar margin is skipped
        // inside FeedDetailActivity.
        if (DisplayUtil.hasTranslucentStatusBar(getContext()) && !(getActivity() instanceof FeedDetailActivity)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(getContext());
        }
        // setupPager must precede loadItems, because rendering writes into pagerAdapter and
        // mViewPager.
        setupPager();
        loadItems();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feed_detail_root;
    }

    @Override
    public String getPageTag() {
        // Unique per fragment instance through hashCode, so two open detail roots get separate
        // player tags.
        return "FeedDetail_" + hashCode();
    }

    /**
     * Lazily makes one loader from the argument fields; called before readArguments, it would be
     * built from empty values.
     */
    public FeedLoader obtainFeedLoader() {
        if (this.feedLoader == null) {
            this.feedLoader = new FeedLoader(this.paramUrl, this.tagId, this.contentId, this.listDetail);
        }
        return this.feedLoader;
    }
}
