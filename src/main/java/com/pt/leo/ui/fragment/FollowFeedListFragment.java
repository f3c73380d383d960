/*
 * Shows the followed-content feed and adds a small fading text notice that appears when the
 * repository's refresh state reaches 2 while the fragment is visible. The notice fades in after
 * one second, and its end action calls hideToast, which fades it out two seconds later. Login
 * status decides whether the base class handles visibility changes. Loader state changes can post
 * an EmptyFeedEvent on the default EventBus and toggle the refresh button container. Destroy saves
 * a state value, and detach cancels any notice animation still pending.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.pt.leo.repository.FeedListRepository;
import app.repository.account.UserManager;
import app.storage.db.FeedEvents;
import app.feed.MainFeedListFragment;
import app.util.Logger;

import com.pt.leo.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class FollowFeedListFragment extends MainFeedListFragment {
  public static final String TAG = "FollowFeedListFragment";
  @BindView(R.id.refresh_toast_stub)
  public ViewStub mRefreshToastStub;
  public TextView mToastView;

  /**
   * A null view means the stub was never inflated, so there is nothing to fade. The view is set to
   * GONE only in the end action, after the fade-out finishes.
   */
  private void hideToast() {
    if (mToastView == null) {
      return;
    }
    mToastView.animate().alpha(0).withEndAction(() -> mToastView.setVisibility(View.GONE))
        .setStartDelay(TimeUnit.SECONDS.toMillis(2)).start();
  }

  /**
   * A ViewStub can inflate only once, so the inflated TextView is cached in mToastView and reused
   * on later calls.
   */
  private void displayToast(String content) {
    if (mToastView == null) {
      mToastView = (TextView) mRefreshToastStub.inflate();
    }
    mToastView.setText(content);

    // Resetting alpha to 0 makes every display start from transparent, even if an earlier fade was
    // cut short.
    mToastView.setAlpha(0);
    mToastView.animate().alpha(1.0f).withStartAction(() -> mToastView.setVisibility(View.VISIBLE)).withEndAction(() -> hideToast())
        .setStartDelay(TimeUnit.SECONDS.toMillis(1)).start();
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // When the user is logged out, the base visibility handling (per the log, scrolling to the
    // header) is skipped entirely.
    if (UserManager.getInstance().isLoggedIn()) {
      super.onVisibilityChanged(visible);
    } else {
      Logger.debug(TAG, "not login, skip scroll to header");
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_follow_feed;
  }

  @Override
  public void onLoaderStateChanged(int last, int current) {
    super.onLoaderStateChanged(last, current);
    if (current == 2 && loaderLayout != null) {
      // Loaded with no data although more is available
      if (loaderLayout.hasMore() && loaderLayout.isDataEmpty()) {
        EventBus.getDefault().post(new FeedEvents.EmptyFeedEvent(null));
      }
    }
    // This runs on every state change, not only state 2: the refresh container is hidden whenever
    // the list holds no data.
    if (loaderLayout != null) {
      mFabRefreshContainer.setVisibility(loaderLayout.isDataEmpty() ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void loadData() {
    super.loadData();
    // The observer is bound to this fragment's lifecycle, and a new one is added on each loadData
    // call.
    getPresenter().getRepository().getRefreshState().subscribe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer integer) {
        // The notice is shown only while the fragment is visible to the user.
        if (integer == 2 && isSupportVisible()) {
          displayToast(getString(R.string.default_dislike_no_recommend));
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FeedListRepository.saveState("/content/followedContent", "1");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancelling the animation stops its queued start and end actions from touching the view after
    // detach.
    if (mToastView != null) {
      mToastView.animate().cancel();
    }
  }
}
