/*
 * Shows a vertically paged video feed of followed content, switching between a login prompt, the
 * followed feed and a recommend list. Login changes observed from UserViewModel and follow changes
 * from an activity-scoped FollowFeedListViewModel both lead into refreshViewData, which acts only
 * while the fragment is visible. On the first logged-in pass it builds the VerticalViewModel,
 * inflates the video view from its stub and starts observing feed data. Later passes reset and
 * reload the feed. Visibility callbacks resume or pause the view and report the state to the
 * model, and onDestroyView drops the view-bound references so the next view rebuilds them.
 */
package com.pt.leo.ui.vertical;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.repository.FeedListRepository;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.fragment.FollowFeedListRecommendFragment;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import app.util.Logger;
import com.pt.leo.util.StatusBarUtil;
import com.pt.leo.viewmodel.UserViewModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class FollowFeedListFragmentVertical extends BaseFragment implements VerticalVideoView.ViewDelegate,
    RefreshableFragment {

  private static final String TAG = "FollowFeedListFragment";

  @BindView(R.id.followed_list_stub)
  ViewStub mLoaderLayoutStub;
  @BindView(R.id.need_login_viewstub)
  ViewStub mNeedLoginStub;
  @BindView(R.id.recommend_list_container)
  View mRecommendContainer;

  private View mStatusBarStub;
  private VerticalVideoView mVerticalVideoView;

  private View mNeedLoginView;
  /**
   * Set on each user emission and true when a user object is present; it picks the branch in
   * refreshViewData.
   */
  private boolean loginSuccess;
  /**
   * Stays null until a logged-in, visible refresh; while null, the feed view and data observer
   * still have to be set up.
   */
  private VerticalViewModel mViewModel;
  private boolean recommendPageVisible;// 是否正在展示recommend页面
  private boolean refreshFollowedFeedData;// 是否需要在切换到Followed页面的时候强制刷新一下数据
  /**
   * Passed to VideoItemDelegate; onDestroyView clears it rather than disposing it, so the same
   * container serves a later view.
   */
  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity, so other fragments of that activity can flag a follow change that
    // this fragment picks up.
    FollowFeedListViewModel viewModel = ViewModelProviders.of(getActivity())
        .get(FollowFeedListViewModel.class);

    viewModel.getFollowStateChanged()
        .observe(this, newState -> {
          // Only true forces a reload; writing false back afterwards means each follow change is
          // handled once rather than again on redelivery.
          if (newState) {
            refreshViewData(true);
            viewModel.setFollowStateChanged(false);
          }
        });
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    StatusBarUtil.fitStatusBarHeightCompatNotch(view);
    // Tied to the view lifecycle, so the current user is redelivered for each new view and the
    // login decisions run again.
    UserViewModel.get(this).getUser().observe(getViewLifecycleOwner(), user -> {
      loginSuccess = user != null;
      refreshViewData(false);
    });
  }

  final void onFollowedDataLoaded(List<VerticalVideoModel> videoModels) {
    Logger.d(TAG, "onDataChanged, size:" + videoModels.size());

    // The list reaches the video view before the login check, so data arriving while logged out
    // still updates the hidden view.
    if (mVerticalVideoView != null) {
      mVerticalVideoView.updateData(videoModels);
    }
    if (!loginSuccess) {
      return;
    }
    // An empty followed feed, such as a user following nobody, switches to the recommend list
    // instead of an empty pager.
    if (videoModels.isEmpty()) {
      showFollowRecommendList();
    } else {
      showFollowedFeedList();
    }
  }

  private void refreshViewData(boolean needRefresh) {
    // Changes arriving while hidden are deferred; onSupportVisible calls back in here once the
    // fragment is shown.
    if (!isSupportVisible()) {
      return;
    }
    if (loginSuccess) {
      // The model and view must exist before subscribing, because startLoadData reads mViewModel.
      if (mViewModel == null) {
        initFollowedFeedList();
        startLoadData();
      } else if (refreshFollowedFeedData || needRefresh) {
        Logger.d(TAG, "refresh feedData");
        if (mVerticalVideoView != null) {
          mVerticalVideoView.setLoadingVisibility(View.VISIBLE);
        }
        refreshFollowedFeedData = false;
        refreshFeedData();
      }
      if (mNeedLoginView != null) {
        mNeedLoginView.setVisibility(View.GONE);
      }
    } else {
      if (mViewModel != null) {
        Logger.d(TAG, "clean feedData");
        refreshFollowedFeedData = true;// 下一次如果登录成功，就需要刷新一次数据
        cleanFeedData();
        // Hides the stale pager behind the login prompt; mVerticalVideoView is created together
        // with mViewModel in initFollowedFeedList.
        mVerticalVideoView.setVisibility(View.GONE);
      }
      // A ViewStub inflates only once, so later logouts just make the already inflated prompt
      // visible again.
      if (mNeedLoginView == null) {
        mNeedLoginView = mNeedLoginStub.inflate();
        mNeedLoginView.findViewById(R.id.login_btn).setOnClickListener(
            v -> NavigationHelper.startLoginActivity(getContext()));
      } else {
        mNeedLoginView.setVisibility(View.VISIBLE);
      }
      hideFollowRecommendList();
    }
  }

  private void initFollowedFeedList() {
    // Requires the fragment arguments to hold "param_url"; with no arguments Bundle this call
    // throws.
    final String url = getArguments().getString("param_url");
    // Scoped to the fragment, so after onDestroyView nulls mViewModel the provider hands back the
    // same instance and the factory runs only on first creation.
    mViewModel = ViewModelProviders
        .of(this, new ViewModelProvider.Factory() {
          @NonNull
          @Override
          public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
            FeedListRepository repository = FeedListRepository
                .getInstance(url, new HashMap<>(), false);
            return (T) new VerticalViewModel(repository);
          }
        }).get(VerticalViewModel.class);

    // Guards the one-time stub inflation and the wiring of the adapter and page-change delegate.
    if (mVerticalVideoView == null) {
      View stubView = mLoaderLayoutStub.inflate();
      mVerticalVideoView = stubView.findViewById(R.id.vertical_video_view);
      // 为followTab设置状态栏的高度
      StatusBarUtil.fitStatusBarHeightCompatNotch(stubView);
      mStatusBarStub = mVerticalVideoView.findViewById(R.id.status_bar_view_stub);

      ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
      VideoItemDelegate videoItemDelegate = new VideoItemDelegate(getActivity(),
          getChildFragmentManager(),
          mViewModel, mCompositeDisposable, mVerticalVideoView.getRecyclerView(), null);
      mVerticalVideoView.setOnVerticalPageChangeCallback(videoItemDelegate);
      adapter.registerRenderer(new VerticalVideoRender(VerticalVideoModel.class,
              videoItemDelegate));

      mVerticalVideoView.setupView(this, adapter);

      // onSupportVisible skipped its resume call while this view did not exist yet, so the view
      // and model are matched to the current visibility here.
      if (isSupportVisible()) {
        mVerticalVideoView.onViewResume();
        mViewModel.setFragmentVisibleState(true);
      } else {
        mVerticalVideoView.onViewPause();
        mViewModel.setFragmentVisibleState(false);
      }
    }
  }

  private void showFollowedFeedList() {
    Logger.d(TAG, "show followed feedList");
    hideFollowRecommendList();
    mVerticalVideoView.setVisibility(View.VISIBLE);
  }

  private void hideStatusBar() {
    // On notch screens the status bar placeholder stays visible even while the recommend list is
    // hidden.
    if (mStatusBarStub == null || StatusBarUtil.isNotchScreen(getContext())) {
      return;
    }
    mStatusBarStub.setVisibility(View.GONE);
  }

  private void showStatusBar() {
    if (mStatusBarStub != null) {
      mStatusBarStub.setVisibility(View.VISIBLE);
    }
  }

  private void startLoadData() {
    Logger.d(TAG, "start load data");
    // Bound to the view lifecycle, so it ends at onDestroyView; nulling mViewModel there makes the
    // next refreshViewData subscribe again.
    mViewModel.getFeedData().observe(getViewLifecycleOwner(), new FollowedDataObserver(this));
  }

  private void showFollowRecommendList() {
    Logger.d(TAG, "show recommend");
    // onSupportVisible reads this to force a reload of the followed feed when the user returns
    // while recommendations were showing.
    recommendPageVisible = true;
    if (mVerticalVideoView != null) {
      mVerticalVideoView.setVisibility(View.GONE);
    }
    mRecommendContainer.setVisibility(View.VISIBLE);
    showStatusBar();
    // Looks up an existing recommend fragment by class name, adds one only on first use, and shows
    // it again if an earlier hide left it hidden.
    BaseFragment recommendFragment = (BaseFragment) findFragment(
        FollowFeedListRecommendFragment.class.getName());
    if (recommendFragment == null) {
      recommendFragment = new FollowFeedListRecommendFragment();
      loadRootFragment(R.id.recommend_list_container, recommendFragment);
    } else if (recommendFragment.isHidden()) {
      getChildFragmentManager().beginTransaction().show(recommendFragment).commitNowAllowingStateLoss();
    }
  }

  private void hideFollowRecommendList() {
    recommendPageVisible = false;
    hideStatusBar();
    BaseFragment recommendFragment = (BaseFragment) findFragment(
        FollowFeedListRecommendFragment.class.getName());
    if (recommendFragment != null && recommendFragment.isAdded()) {
      // The hide is committed immediately and allowed to lose state, so it applies even after
      // state has been saved.
      getChildFragmentManager().beginTransaction().hide(recommendFragment).commitNowAllowingStateLoss();
    }
    mRecommendContainer.setVisibility(View.GONE);
  }

  // 清空数据并且不刷新
  private void cleanFeedData() {
    if (mVerticalVideoView != null) {
      mVerticalVideoView.resetFeedView();
    }
    if (mViewModel != null) {
      // Used on logout; the feed stays empty until the refreshFollowedFeedData flag triggers a
      // reload after the next login.
      mViewModel.clearFeed();
    }
  }

  // 清空数据并刷新
  private void refreshFeedData() {
    if (mVerticalVideoView != null) {
      mVerticalVideoView.resetFeedView();
    }
    if (mViewModel != null) {
      mViewModel.refreshFeed();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mVerticalVideoView != null) {
      mVerticalVideoView.onViewDestroy();
    }
    // References are nulled so refreshViewData treats the next view as new and reinflates, rewires
    // and resubscribes.
    mCompositeDisposable.clear();
    mVerticalVideoView = null;
    mStatusBarStub = null;
    mNeedLoginView = null;
    mViewModel = null;
  }

  @Override
  protected int getRootLayoutRes() {
    return R.layout.fragment_loader_recycler_followtab_list_vertical;
  }

  @Override
  public void forceRefreshFeed() {
    if (mVerticalVideoView != null) {
      // Scrolls to the top only when an adapter with items exists, then asks the view to refresh
      // in every case.
      if (mVerticalVideoView.getRecyclerView() != null
          && mVerticalVideoView.getRecyclerView().getAdapter() != null
          && mVerticalVideoView.getRecyclerView().getAdapter().getItemCount() > 0) {
        mVerticalVideoView.getRecyclerView().scrollToPosition(0);
      }
      mVerticalVideoView.forceRefresh();
    }
  }

  @Override
  public void onSupportVisible() {
    Logger.d(TAG, "onSupportVisible");
    super.onSupportVisible();
    if (mVerticalVideoView != null) {
      mVerticalVideoView.onViewResume();
    }
    if (mViewModel != null) {
      mViewModel.setFragmentVisibleState(true);
    }
    // Passing recommendPageVisible reloads the followed feed after a return to the recommend page;
    // otherwise only first init or a pending flag causes work.
    refreshViewData(recommendPageVisible);
  }

  @Override
  public void onSupportInvisible() {
    Logger.d(TAG, "onSupportInvisible");
    super.onSupportInvisible();
    if (mVerticalVideoView != null) {
      mVerticalVideoView.onViewPause();
    }
    if (mViewModel != null) {
      // Unlike onSupportVisible there is no refreshViewData call; hiding only pauses the view and
      // informs the model.
      mViewModel.setFragmentVisibleState(false);
    }
  }

  @Override
  public void onRefresh() {
    if (mViewModel != null) {
      // Reloads through the model without calling resetFeedView, unlike refreshFeedData.
      mViewModel.refreshFeed();
    }
  }

  @Override
  public void onVerticalLoadMore() {
    if (mViewModel != null) {
      // Ignored until the model exists, and again after onDestroyView.
      mViewModel.onLoadMoreFeedData();
    }
  }
}
