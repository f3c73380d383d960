/*
 * Base fragment for a vertical feed that a loader fills: when the loader layout is bound it builds
 * the subclass's adapter, tags feed binders with the page tag, hands adapter, layout manager and
 * decoration to the layout, and attaches preloading and auto-play. Loader state changes then drive
 * the rest: states 0 and 1 freeze the root view and spin the floating refresh button, and state 2
 * unfreezes it, publishes false to the shared loading state, stops the spinner 400 ms later and
 * re-runs auto-play after 200 ms. An activity-scoped LoadingViewModel is shared between fragments,
 * and a true value triggers a refresh in whichever of them is visible. While the list scrolls, the
 * refresh button slides out to the right, and a second after scrolling stops it slides back;
 * fabOffsetX records whether it is out.
 */
package com.pt.leo.ui.loader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.feed.binding.FeedItemBinder;
import c.app.main.ui.binder.host.ListHost;
import app.feed.LoadingViewModel;
import app.feed.VisibilityListener;
import app.fragment.androidx.FragmentManagerStrategy;
import app.feed.item.MoreItem;
import app.feed.loader.MultiTypeAdapter;
import app.preload.PreloadCenter;
import app.preload.PreloadScrollHelper;
import app.util.AppSettings;
import app.persist.PersistentStore;

import com.pt.leo.R;
import com.pt.leo.ui.view.FrozenLayout;
import com.pt.leo.util.LifecycleHandler;

import lib.recycler.binder.MoreItemBinder;
import lib.recycler.binder.ItemBinder;

import me.leo.ui.widget.recyclerview.AutoPlayRecyclerView;

public abstract class RecyclerListLoaderFragment extends LoaderFragment implements VisibilityListener, ListHost {
    /**
     * Message codes for fabHandler: RESTORE slides the refresh container back to translationX 0,
     * HIDE slides it out by its own width.
     */
    public static final int RESTORE_FAB_MESSAGE = 0;
    public static final int HIDE_FAB_MESSAGE = 1;

    /**
     * Optional in the inflated layout, so these may stay null; the binding class sets them and
     * clears them again on unbind.
     */
    @BindView(R.id.refresh_container)
    @Nullable
    public View mFabRefreshContainer;

    @BindView(R.id.fab_refresh)
    @Nullable
    public ImageView mFabRefreshView;

    public RecyclerListLoaderLayout loaderLayout;
    public AutoPlayRecyclerView recyclerView;
    /**
     * Both flags are read from the fragment arguments in onCreate; the first shows and animates
     * the refresh button, the second pins it against an outer container's scroll on API 23 and
     * above.
     */
    public boolean fabRefreshEnabled = false;
    public boolean fabRefreshStable = false;
    public LoadingViewModel refreshViewModel;
    /**
     * Posted 400 ms after a load finishes to stop the spinning icon; startFabRefreshAnimation
     * removes it, so a load that starts within that time keeps the icon spinning.
     */
    public Runnable clearFabAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (mFabRefreshView != null) {
                mFabRefreshView.clearAnimation();
            }
        }
    };
    /**
     * Posted on the recycler view 200 ms after loading finishes so auto-play is re-evaluated once
     * the loaded items have arrived.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            updateAutoPlay();
        }
    };
    public Runnable unfreezeTask = () -> setViewFrozen(false);
    /**
     * Main-looper handler that turns the two message codes into the slide-in and slide-out
     * animations, which lets a delayed restore be cancelled and re-posted by its code.
     */
    public Handler fabHandler = new LifecycleHandler(this, Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case RESTORE_FAB_MESSAGE:
                    RecyclerListLoaderFragment.this.animateFabBack();
                    break;
                case HIDE_FAB_MESSAGE:
                    RecyclerListLoaderFragment.this.animateFabOut();
                    break;
            }
        }
    };

    /**
     * How far the refresh container is slid out, 0 meaning in place; animateFabOut sets it when
     * the slide-out starts, and animateFabBack resets it only when its slide-in ends, so during a
     * slide-in the button still counts as out.
     */
    public float fabOffsetX = 0;

    /** where the page was opened from (the entrance type of its statistics) */
    public int mSourceType;

    /** how many items a page of this list asks for */
    public int pageSize = 20;

    /** the key this list's state is kept under */
    public String getPageKey() {
        // For example, a subclass named FeedFragment with url "/hot" gets the key
        // FeedFragment_/hot.
        return getClass().getSimpleName() + "_" + url;
    }


    public boolean isAutoPlayEnabled() {
        // updateAutoPlay reads this on every run, so an override changes each re-evaluation,
        // including those triggered by the persisted setting.
        return AppSettings.isAutoPlayAllowed();
    }

    @Override
    public void hideLoader() {
        super.hideLoader();

        // The refresh button is hidden along with the loader; showLoader brings it back only when
        // fabRefreshEnabled is set.
        if (mFabRefreshContainer != null) {
            mFabRefreshContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (loaderLayout != null) {
            // The layout scrolls to the top and loads or refreshes, unless it is already
            // refreshing.
            loaderLayout.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);

        // The layout passed in must be a RecyclerListLoaderLayout, or the cast on the next line
        // throws ClassCastException.
        recyclerView = loaderLayout.findViewById(R.id.recycler_view);
        this.loaderLayout = (RecyclerListLoaderLayout) loaderLayout;

        MultiTypeAdapter adapter = createAdapter();

        // A MoreItem row and its binder are registered so the adapter can show the load-more or
        // no-more footer that the layout picks in showList.
        adapter.setMoreItem(new MoreItem());
        adapter.setMoreBinder(new MoreItemBinder<>(MoreItem.class));

        // Refreshable lists start with load-more off and turn it off again after every finished
        // refresh; the layout turns it back on when it dismisses its skeleton screen.
        if (isRefreshable()) {
            loaderLayout.setEnableLoadMore(false);
            loaderLayout.setRefreshStateListener(new LoaderLayout.RefreshStateListener() {
                @Override
                public void onRefreshFinished(LoaderLayout loaderLayout) {
                    // This is the callback's own parameter, which shadows the method argument of
                    // the same name.
                    if (loaderLayout != null) {
                        loaderLayout.setEnableLoadMore(false);
                    }
                }
            });
        }

        // Only binders that are FeedItemBinder receive the page tag; other binders are left
        // untouched.
        for (ItemBinder binder : adapter.getBinders()) {
            if (binder instanceof FeedItemBinder) {
                ((FeedItemBinder) binder).setTag(getPageTag());
            }
        }

        RecyclerView.LayoutManager layoutManager = createLayoutManager();

        // A null decoration from createItemDecoration is simply not added by the layout.
        this.loaderLayout.setupRecyclerView(adapter, layoutManager, createItemDecoration());

        // Auto-play is evaluated now and again whenever the persisted "auto_play_video_4g" value
        // changes, which defaults to false when unset.
        updateAutoPlay();

        PersistentStore.getInstance(getContext()).get("auto_play_video_4g", Boolean.FALSE).subscribe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateAutoPlay();
            }
        });

        // 预加载策略
        PreloadScrollHelper preload = new PreloadScrollHelper();
        // A fresh helper is attached on every binding, to the recycler view just looked up.
        preload.attach(recyclerView);
        // The listener that slides the button out and back is added only when the arguments enable
        // the button.
        if (fabRefreshEnabled) {
            addFabScrollListener();
        }
    }

    @Override
    public void onLoaderStateChanged(int prevState, int currState) {
        super.onLoaderStateChanged(prevState, currState);

        // State 2 is handled as loading finished; 0 and 1 as loading in progress; any other state
        // changes nothing in this class.
        if (currState == 2) {
            setViewFrozen(false);

            refreshViewModel.getLoadingState().publish(Boolean.FALSE);

            scheduleClearFabAnimation();

            if (recyclerView != null && isShownToUser()) {
                // Removing first leaves at most one pending auto-play run when several finished
                // states arrive close together.
                recyclerView.removeCallbacks(autoPlayTask);
                recyclerView.postDelayed(autoPlayTask, 200);
            }

        } else if (currState == 1 || currState == 0) {
            setViewFrozen(true);

            startFabRefreshAnimation();
        }
    }

    @Override
    public void showLoader() {
        super.showLoader();

        if (mFabRefreshContainer != null) {
            if (fabRefreshEnabled) {
                mFabRefreshContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity shares this one loading
        // state.
        refreshViewModel = ViewModelProviders.of(getActivity()).get(LoadingViewModel.class);
        refreshViewModel.getLoadingState().subscribe(this, loading -> {
            // Only a fragment that isSupportVisible reports as visible reacts, so a true value
            // does not make hidden sibling fragments reload too.
            if (loading && isSupportVisible()) {
                triggerRefresh();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave both flags false and the source type 0.
            fabRefreshEnabled = bundle.getBoolean("enable_fab_refresh", false);
            fabRefreshStable = bundle.getBoolean("fab_refresh_stable_in_sticky_scroll", false);
            mSourceType = bundle.getInt("source_type", 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fabHandler.removeCallbacksAndMessages(unfreezeTask);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (fabRefreshEnabled && mFabRefreshView != null) {
            // A pending spinner clear is dropped so it does not run after the view is gone.
            mFabRefreshView.removeCallbacks(clearFabAnimationTask);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFabRefreshContainer != null) {
            mFabRefreshContainer.setVisibility(fabRefreshEnabled ? View.VISIBLE : View.GONE);
            if (fabRefreshEnabled) {
                mFabRefreshView.setOnClickListener(v -> {
                    triggerRefresh();
                });
            }
            // The container's translationY follows the grandparent's scroll minus the header, tab
            // and entrance heights; for example with those summing to 300 px, scrollY 500 gives
            // 200 and scrollY 100 gives -200.
            if (fabRefreshStable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int topOffsetPx = view.getContext().getResources().getDimensionPixelOffset(R.dimen.driver_home_header_height) + view.getContext().getResources().getDimensionPixelOffset(R.dimen.driver_home_tab_height) + view.getContext().getResources().getDimensionPixelOffset(R.dimen.driver_home_bbs_channel_operation_entrance_height);
                ((View) view.getParent().getParent()).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = ((View) view.getParent().getParent()).getScrollY();
                        int translationY = scrollY - topOffsetPx;
                        mFabRefreshContainer.setTranslationY(translationY);
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderDestroyed() {
        super.onLoaderDestroyed();

        // The recycler view is handed to PreloadCenter before cleanUpRecyclerView releases it.
        pauseAutoPlayVideo();
        cleanUpRecyclerView();
    }

    public void updateAutoPlay() {
        // Only acts while shown: it cancels a delayed run that is still pending and applies the
        // current setting at once.
        if (recyclerView != null && isShownToUser()) {
            recyclerView.removeCallbacks(autoPlayTask);
            recyclerView.setAutoPlay(isAutoPlayEnabled());
        }
    }

    private boolean isShownToUser() {
        // Under the canary fragment manager strategy this fragment must itself be visible and
        // resumed; otherwise only the outermost parent fragment's visibility counts.
        if (FragmentManagerStrategy.getInstance().isCanary()) {
            return this.isVisible() && this.isResumed();
        } else {
            return getRootFragment().isVisible();
        }
    }

    @Override
    public void onLoaderReleased() {
        super.onLoaderReleased();

        // Unfreezes on release so the root view does not stay frozen from a load that never
        // reached state 2.
        setViewFrozen(false);
    }

    public void cleanUpRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(autoPlayTask);
            recyclerView.release();
        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    /**
     * Has an effect only when the root view is a FrozenLayout; any other root is left as is.
     */
    public void setViewFrozen(boolean frozen) {
        View view = getView();
        if (view instanceof FrozenLayout) {
            ((FrozenLayout) view).setFrozen(frozen);
        }
    }

    public abstract MultiTypeAdapter createAdapter();

    @Override
    public int getLayoutResId() {
        return R.layout.recycler_list_loader;
    }

    /**
     * Off by default, which makes triggerRefresh skip the loader refresh; subclasses override it
     * to enable refreshing.
     */
    public boolean isRefreshable() {
        return false;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @NonNull
    public Fragment getRootFragment() {
        // Walks up the parent chain and returns the outermost fragment, or this one when it has no
        // parent.
        Fragment parent = this;
        while (parent.getParentFragment() != null) {
            parent = parent.getParentFragment();
        }

        return parent;
    }

    public void pauseAutoPlayVideo() {
        // Nothing to do until a layout has been bound and the recycler view found.
        if (recyclerView == null) {
            return;
        }
        PreloadCenter.getInstance().setMedia(recyclerView);
    }

    public void triggerRefresh() {
        // The loader is created on first use and refreshed only for refreshable lists, while the
        // spinner and the layout's visibility handling run in either case.
        if (isRefreshable()) {
            if (loader == null) {
                loader = createLoader();
            }

            loader.refresh(true);
        }

        startFabRefreshAnimation();
        if (loaderLayout != null) {
            loaderLayout.onVisibilityChanged(true);
        }
    }

    public void addFabScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // fab 已移出时，停止滚动 1s 后移回；滚动中则推迟移回
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (fabOffsetX != 0) {
                        fabHandler.removeMessages(RESTORE_FAB_MESSAGE);
                        fabHandler.sendEmptyMessageDelayed(RESTORE_FAB_MESSAGE, 1000);
                    }
                } else if (fabHandler.hasMessages(RESTORE_FAB_MESSAGE)) {
                    fabHandler.removeMessages(RESTORE_FAB_MESSAGE);
                    fabHandler.sendEmptyMessageDelayed(RESTORE_FAB_MESSAGE, 1000);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No hide while the button is spinning, for purely horizontal scrolls, or while
                // the layout has a scroll to the top pending.
                if (mFabRefreshView.getAnimation() != null || dy == 0 || loaderLayout.isNeedsScrollToTop()) {
                    return;
                }
                // Hides only when the button is fully in; since the offset is set as the slide-out
                // starts, later scroll events in the same gesture queue no more hides.
                if (fabOffsetX == 0) {
                    fabHandler.sendEmptyMessage(HIDE_FAB_MESSAGE);
                }
            }
        });
    }

    public static void onRestoreFabMessage(RecyclerListLoaderFragment fragment) {
        fragment.animateFabBack();
    }

    public static void onHideFabMessage(RecyclerListLoaderFragment fragment) {
        fragment.animateFabOut();
    }

    public static float getFabOffsetX(RecyclerListLoaderFragment fragment) {
        return fragment.fabOffsetX;
    }

    public static float setFabOffsetX(RecyclerListLoaderFragment fragment, float offsetX) {
        fragment.fabOffsetX = offsetX;
        return offsetX;
    }

    private void startFabRefreshAnimation() {
        if (!fabRefreshEnabled || mFabRefreshView == null) {
            return;
        }
        // A rotation already running is left alone; only a missing or ended one is replaced by a
        // new one.
        mFabRefreshView.removeCallbacks(clearFabAnimationTask);
        Animation anim = mFabRefreshView.getAnimation();
        if (anim == null || anim.hasEnded()) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_fab);
            anim.setInterpolator(new LinearInterpolator());
            // Fill-after keeps the final rotation applied after the animation ends.
            anim.setFillAfter(true);
            mFabRefreshView.startAnimation(anim);
        }
    }

    private void scheduleClearFabAnimation() {
        if (!fabRefreshEnabled) {
            return;
        }
        if (mFabRefreshView != null) {
            mFabRefreshView.postDelayed(clearFabAnimationTask, 400);
        }
    }

    private void animateFabBack() {
        // Nothing to do when the button is already in place; otherwise it animates from the
        // recorded offset back to 0 over 400 ms.
        if (fabOffsetX == 0) {
            return;
        }
        float distance = fabOffsetX;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFabRefreshContainer, "translationX", distance, 0f).setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fabOffsetX = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void animateFabOut() {
        // For example, a container measured 160 px wide slides from 0 to translationX 160 over 200
        // ms.
        fabOffsetX = mFabRefreshContainer.getMeasuredWidth();
        ObjectAnimator.ofFloat(mFabRefreshContainer, "translationX", 0f, fabOffsetX).setDuration(200).start();
    }
}
