/*
 * Hosts a paged list whose ListDataViewModel is built from the "param_url" argument, with optional
 * pull-to-refresh, a floating refresh button and a login gate. onCreate reads the flags, and each
 * onSupportVisible either shows the content directly or, when login is required, shows it only
 * while a user is present. Content is set up lazily by lazeLoad, at most once per view: it binds
 * the adapter and skeleton, then observes the refresh state, which drives the pull header,
 * skeleton and button spin. Pull release, button click and empty-view click all funnel into
 * onRefresh, which ignores requests while loading.
 */
package com.pt.leo.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.loader.LoaderState;
import app.util.Logger;
import com.pt.leo.util.PrefUtil;
import com.pt.leo.viewmodel.ListDataViewModel;
import com.pt.leo.viewmodel.UserViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Description: 列表Fragment基类
 */
public class BaseListFragment extends BaseFragment {
    static final String TAG = "BaseListFragment";

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.list_container)
    protected BaseListContainer mListContainer;

    @BindView(R.id.bg_refresh)
    protected View mFabRefreshContainer;

    @BindView(R.id.refresh)
    protected ImageView mFabRefreshView;

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in mLoginHintView and
     * reused afterwards.
     */
    @BindView(R.id.need_login_viewstub)
    ViewStub mLoginHintViewStub;
    private View mLoginHintView;

    private ListDataViewModel mListDataViewModel;
    /**
     * Last refresh state delivered by the observer; onRefresh reads it to drop requests while a
     * load is running.
     */
    private LoaderState mNetworkState;
    private SkeletonScreen mSkeletonScreen;

    protected String mUrl = "";
    protected boolean mEnableRefresh = false;
    protected boolean mEnableFabRefresh = false;
    protected boolean mEnableLoginVerify = false;
    /**
     * Guards lazeLoad so views and the observer are set up once per view; onDestroyView clears it
     * so a recreated view gets set up again.
     */
    private boolean mInitLoaded = false; //已经加载数据
    /**
     * Subclasses can clear this before the first showContent, since initViews reads it only then.
     */
    protected boolean mUseSkeletonScreen = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (null != arguments) {
            // Missing keys keep the field defaults, so a fragment without arguments has every
            // feature off.
            mUrl = arguments.getString("param_url", "");
            mEnableRefresh = arguments.getBoolean("enable_refresh", false);
            mEnableFabRefresh = arguments.getBoolean("enable_fab_refresh", false);
            mEnableLoginVerify = arguments.getBoolean("need_login", false);
        }
        setPageName(mUrl);
    }

    @Override
    public void onDestroyView() {
        // Both belong to the old view hierarchy, so a new view must redo lazeLoad and re-inflate
        // the hint.
        mInitLoaded = false;
        mLoginHintView = null;
        super.onDestroyView();
    }

    protected void setUrl(String url) {
        mUrl = url;
    }

    private void initViews() {
        mListContainer.setAdapter(createAdapter());

        if (mListContainer.getEmptyView() != null) {
            // The tap still does nothing unless mEnableRefresh is set, because onRefresh checks it
            // first.
            mListContainer.getEmptyView().setOnClickListener(v -> BaseListFragment.this.onRefresh());
        }

        mSwipeRefreshLayout.setEnableRefresh(mEnableRefresh);
        if (mEnableRefresh) {
            mSwipeRefreshLayout.setHeaderHeight(60);
            mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            mSwipeRefreshLayout.setReboundInterpolator(new AccelerateDecelerateInterpolator());
            mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                    // Only the user releasing the header past its trigger starts a load; other
                    // state changes are ignored.
                    if (oldState == newState) return;
                    if (newState == RefreshState.RefreshReleased) {
                        BaseListFragment.this.onRefresh();
                    }
                }
            });

        }

        // The button is hidden outright when disabled, so its click listener is never needed.
        mFabRefreshContainer.setVisibility(mEnableFabRefresh ? View.VISIBLE : View.GONE);
        if (mEnableFabRefresh) {
            mFabRefreshView.setOnClickListener(view -> scrollToHeaderRefresh());
        }

        // Placeholder rows cover the list until the observer sees the first loading state and
        // hides them.
        if (mUseSkeletonScreen) {
            mSkeletonScreen = Skeleton.bind(mListContainer.getRecyclerView()).adapter(mListContainer.getAdapter())
                    .shimmer(true)                     //显示闪光效果
                    .angle(20)                         //shimmer的倾斜角度
                    .frozen(true)
                    .color(R.color.skeleton_shimmer_color)
                    .duration(2000)                    //shimmer的移动动画时间
                    .count(3)                          //显示骨架屏item的数量
                    .load(R.layout.skeleton_feed)      //骨架屏的布局
                    .show();
        }
    }

    /**
     * Subclasses override this to supply their own adapter; it is called once per lazeLoad.
     */
    protected BasePagedListAdapter createAdapter() {
        return new BasePagedListAdapter(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clears any spin left running on the button, since fillAfter would otherwise keep its
        // last frame.
        cancelFabRefreshAnimation();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mEnableLoginVerify) {
            // A null user swaps the list for the login hint; a non-null user restores the list,
            // which triggers the first load through showContent.
            UserViewModel.get(this).getUser().observe(this, user -> {
                if (user != null) {
                    BaseListFragment.this.hideLoginHint();
                    BaseListFragment.this.showContent();
                } else {
                    BaseListFragment.this.showLoginHint();
                    BaseListFragment.this.hideContent();
                }
            });
        } else {
            showContent();
        }

        // Fragment处于可见状态，准备自动播放
        setAutoPlayStatus(true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Fragment处于不可见状态，停止自动播放
        setAutoPlayStatus(false);
    }

    private void showLoginHint() {
        if (mLoginHintView == null) {
            mLoginHintView = mLoginHintViewStub.inflate();
        }
        mLoginHintView.setVisibility(View.VISIBLE);

        mLoginHintView.findViewById(R.id.login_btn).setOnClickListener(
                (v) -> NavigationHelper.startLoginActivity(BaseListFragment.this.getContext()));
        // Pull-to-refresh stays off while the hint covers the page; hideLoginHint turns it back
        // on.
        mSwipeRefreshLayout.setEnableRefresh(false);
    }

    private void hideLoginHint() {
        if (mLoginHintView != null) {
            mLoginHintView.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setEnableRefresh(true);
    }

    private void showContent() {
        // The first call builds everything; later calls only toggle visibility because lazeLoad
        // returns early.
        lazeLoad();

        mListContainer.setVisibility(View.VISIBLE);
        if (mEnableFabRefresh) {
            mFabRefreshContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideContent() {
        mListContainer.setVisibility(View.GONE);
        mFabRefreshContainer.setVisibility(View.GONE);
    }

    protected void lazeLoad() {
        if (mInitLoaded) return;
        initViews();

        Logger.i("BaseListFragment lazeLoad: " + mUrl);
        mListDataViewModel = getListDataViewModel();
        mListContainer.setViewModel(BaseListFragment.this, mListDataViewModel);

        // One state drives three indicators. Loading starts the header refresh, hides the skeleton
        // and spins the button; a finished state closes the header after 500 ms and stops the spin
        // after a 500 ms delay, so a load that ends quickly still shows briefly.
        mListDataViewModel.getRefreshState().observe(BaseListFragment.this, networkState -> {
            mNetworkState = networkState;
            if (networkState != null) {
                Logger.d("BaseListFragment networkState: " + networkState);
                if (mEnableRefresh) {
                    if (networkState.isLoading()) {
                        mSwipeRefreshLayout.autoRefresh();
                    } else {
                        mSwipeRefreshLayout.finishRefresh(500);
                    }
                }

                if (mSkeletonScreen != null && networkState.isLoading()) mSkeletonScreen.hide();

                if (mEnableFabRefresh) {
                    if (networkState.isLoading()) {
                        startFabRefreshAnimation();
                    } else {
                        mFabRefreshContainer.postDelayed(() -> {
                            if (!networkState.isLoading()) {
                                cancelFabRefreshAnimation();
                            }
                        }, 500);
                    }
                }
            }
        });

        mInitLoaded = true;
    }

    private void startFabRefreshAnimation() {
        // The animation is loaded fresh on each start; the linear interpolator keeps the spin at a
        // constant speed.
        Animation refreshAnim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        refreshAnim.setRepeatMode(Animation.RESTART);
        refreshAnim.setFillAfter(true);
        mFabRefreshView.startAnimation(refreshAnim);
    }

    private void cancelFabRefreshAnimation() {
        mFabRefreshView.clearAnimation();
    }

    public ListDataViewModel getListDataViewModel() {
        // ViewModelProviders returns the model already scoped to this fragment when one exists, so
        // the factory, and the mUrl it reads, are used only on the first request; a later setUrl
        // does not change an existing model.
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new ListDataViewModel(mUrl);
            }
        }).get(ListDataViewModel.class);
    }

    /**
     * Entry point for every refresh trigger. It returns when refresh is disabled or the last state
     * is still loading, and logs instead of refreshing before lazeLoad has created the view model.
     */
    protected void onRefresh() {

        if (!mEnableRefresh) {
            return;
        }

        if (mNetworkState != null && mNetworkState.isLoading()) {
            // 正在刷新时, 不响应用户刷新
            return;
        }

        if (mListDataViewModel != null) {
            Logger.d("BaseListFragment loadInitial");
            mListDataViewModel.refresh();

        } else {
            Logger.i("BaseListFragment can't loadInitial");
        }

    }

    public void scrollToHeaderRefresh() {
        // Does nothing until the views are bound and refresh is enabled, so it is harmless before
        // lazeLoad.
        if (mEnableRefresh && mSwipeRefreshLayout != null && mListContainer != null) {
            onRefresh();
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.list_refresh;
    }

    private void setAutoPlayStatus(boolean play) {
        // Playback is enabled only when the list is attached and the autoplay preference allows
        // it; in every other case playback is stopped. Both branches assume the recycler view is a
        // BaseRecyclerView.
        if (play && mListContainer.isAttachedToWindow()) {
            boolean canPlay = PrefUtil.isAutoPlayEnabled();
            ((BaseRecyclerView)mListContainer.getRecyclerView()).setAutoPlay(canPlay);
        } else {
            ((BaseRecyclerView)mListContainer.getRecyclerView()).stopPlay();
        }

    }
}
