/*
 * Shows the recommended vertical video feed. onViewCreated builds a VerticalViewModel over a
 * FeedListRepository for the URL passed in the arguments, wires an ItemModelPagingAdapter with a
 * TopicFeedViewRender into the VerticalVideoView, and reports each selected page to the
 * activity-scoped MainActivityViewModel. Feed data is observed only after onCtaSuccess. That runs
 * at once when the permission confirmation is stored, or later when the dialog LiveData reports
 * the dialog hidden while this fragment is visible. The view calls back into onRefresh and
 * onVerticalLoadMore, and visibility changes pause or resume the view and are passed to the view
 * model.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.pt.leo.R;
import com.pt.leo.repository.FeedListRepository;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import app.util.Logger;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.util.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class MainVerticalFragment extends BaseFragment
        implements VerticalVideoView.ViewDelegate, RefreshableFragment {

    private static final String TAG = "MainVerticalFragment";
    private VerticalVideoView mRootView;
    private VerticalViewModel mViewModel;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The URL travels in the "param_url" argument, so it is kept when the system re-creates the
     * fragment, and onViewCreated reads it back.
     */
    public static MainVerticalFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("param_url", url);
        MainVerticalFragment fragment = new MainVerticalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.i(TAG, "onViewCreated");
        StatusBarUtil.fitStatusBarHeightCompatNotch(view);

        // Returning here skips all wiring below, including the view model, adapter and data
        // loading.
        if (getActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        final String url = args.getString("param_url");
        // The factory runs only when this fragment has no VerticalViewModel yet. On a later
        // onViewCreated the existing one is returned, and the URL captured here goes unused.
        mViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
                FeedListRepository feedListRepository =
                        FeedListRepository.getInstance(url, new HashMap<>(), false);
                // getInstance may return null, and the view model is then built with a null
                // repository.
                if (feedListRepository != null) {
                    feedListRepository.setLogAppendDataId(true);
                }
                return (T) new VerticalViewModel(feedListRepository);
            }
        }).get(VerticalViewModel.class);

        mRootView = view.findViewById(R.id.vertical_video_view);
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(new TopicFeedViewRender(VerticalVideoModel.class, getActivity(),
                mCompositeDisposable, mViewModel, getChildFragmentManager(), adapter, mRootView.getRecyclerView()));

        // setupView receives this fragment as its ViewDelegate together with the adapter.
        mRootView.setupView(this,  adapter);
        // 注册页面改变时候pos回调
        MainActivityViewModel mainFeedViewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        // Each selected page index is written to the activity-scoped view model, so other
        // components of the same activity can read the current feed position.
        mRootView.setOnVerticalPageChangeCallback(new PageRecyclerView.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                mainFeedViewModel.mFeedPosition.setValue(position);
            }
        });

        // 检测ctaDialog是否已经展示, 若展示不加载数据
        if (PrefUtils.getPermissionConfirmed()) {
            onCtaSuccess();
        } else {
            // Bound to the view lifecycle. Loading starts only on an emission of false while the
            // fragment is visible.
            mainFeedViewModel.getShowingDialogLiveData().observe(getViewLifecycleOwner(), showDialog -> {
                if (isSupportVisible() && !showDialog) {
                    // cta dialog消失的时候，加载数据并且初始化
                    onCtaSuccess();
                }
            });
        }

        // queueIdle returns false, so this runs once, the next time the current thread's queue
        // goes idle, and warms the VideoViewPool for the activity.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                VideoViewPool.getInstance().preInitView(getActivity());
                return false;
            }
        });
    }

    private void onCtaSuccess() {
        Logger.i(TAG, "onCtaSuccess");
        // Each emitted list goes through post rather than updating the view directly inside the
        // LiveData callback.
        mViewModel.getFeedData().observe(getViewLifecycleOwner(),
                feedItems -> post(() -> MainVerticalFragment.this.onDataLoaded(feedItems)));
    }

    /**
     * videoModels must be non-null, since its size is logged before the view is updated.
     */
    private void onDataLoaded(List<VerticalVideoModel> videoModels) {
        Logger.i(TAG, "onDataLoaded, size:" + videoModels.size());

        mRootView.updateData(videoModels);
    }

    @Override
    public void forceRefreshFeed() {
        if (mRootView != null) {
            mRootView.forceRefresh();
        }
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "on refresh feed");
        mViewModel.refreshFeed();
    }

    @Override
    public void onVerticalLoadMore() {
        Logger.i(TAG, "load more vertical feed data ");
        mViewModel.onLoadMoreFeedData();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.vertical_new_layout;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mRootView != null) {
            mRootView.onViewPause();
        }
        mViewModel.setFragmentVisibleState(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The view resumes only when the fragment reports itself visible, but the view model is
        // told about visibility either way.
        if (mRootView != null && isSupportVisible()) {
            mRootView.onViewResume();
        }
        mViewModel.setFragmentVisibleState(true);
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels every subscription the renderer added through the shared
        // CompositeDisposable. The view and the singleton VideoViewPool are then torn down before
        // the base class destroys the view.
        mCompositeDisposable.dispose();
        if (mRootView != null) {
            mRootView.onViewDestroy();
        }
        VideoViewPool.getInstance().clear();
        super.onDestroyView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No transition animation when this fragment is shown or hidden.
        return new DefaultNoAnimator();
    }
}
