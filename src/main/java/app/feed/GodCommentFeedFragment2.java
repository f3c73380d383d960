/*
 * Feed list of ranked comment items whose request parameters come from fragment arguments.
 * onCreate turns the "type" and "size" arguments into extraParams, then builds a
 * GodCommentFeedRepository through a factory that reads url, extraParams and getPageType; that
 * view model then serves as the feed source, the repository holder and the adapter's data. Data is
 * refreshed on lazy init, loading more and pull-to-refresh are switched off, and an exposure event
 * is logged each time the page becomes visible.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.Analytics;
import app.feed.binding.FeedItemMainAdapter;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.loader.LoaderLayout;

import lib.recycler.binder.CommentClickListener;

import java.util.HashMap;
import java.util.Map;

public class GodCommentFeedFragment2 extends FeedListFragmentBase {

  /**
   * Static accessors the view-model factory uses to read url and extraParams from this fragment.
   */
  public static Map getExtraParams(GodCommentFeedFragment2 godCommentFeedFragment2) {
    return godCommentFeedFragment2.extraParams;
  }

  public static String getTabKey(GodCommentFeedFragment2 godCommentFeedFragment2) {
    return godCommentFeedFragment2.url;
  }

  @NonNull
  @Override
  public BaseViewModel getFeedSource() {
    return pageViewModel;
  }

  @Override
  public int getPageType() {
    // Falls back to 15 both when there are no arguments and when the "feedDetailEntranceType" key
    // is absent.
    return getArguments() != null ? getArguments().getInt("feedDetailEntranceType", 15) : 15;
  }

  @Override
  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
    super.onLoaderLayoutBound(loaderLayout);

    loaderLayout.setEnableLoadMore(false);
    loaderLayout.setRefreshEnabled(false);
  }

  public CommentClickListener<FeedItem> createClickListener() {
    return createItemClickListener(url);
  }

  @Override
  public FeedListRepository getFeedRepo() {
    return pageViewModel.getFeedRepo();
  }

  /**
   * The label is feedType, which is -1 when the "type" argument was missing.
   */
  public void reportExposure() {
    Analytics.logEventWithLabel(getContext(), "god_comment_feed_tab_exposure",
        String.valueOf(feedType));
  }

  public int feedType;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    int size = 0; // 默认情况下不传
    if (bundle != null) {
      // Example: arguments type=3 and size=20 give tagId "3", type "3" and size "20"; with no
      // bundle, feedType keeps its current value (0 on a fresh instance) and size stays 0, so no
      // size entry is added.
      feedType = bundle.getInt("type", -1);
      size = bundle.getInt("size", 0);
    }
    if (extraParams == null) {
      extraParams = new HashMap<>();
    }
    extraParams.put("tagId", String.valueOf(feedType));
    extraParams.put("type", String.valueOf(feedType));
    if (size > 0) {
      extraParams.put("size", String.valueOf(size));
    }
    // extraParams is filled before super.onCreate and before the factory below reads it, so the
    // repository is built with these values.
    super.onCreate(savedInstanceState);
    // ViewModelProviders returns the instance already held for this fragment if one exists, so the
    // factory runs only on first creation; the cast is unchecked, and the factory always builds
    // GodCommentFeedRepository whatever class is requested.
    if (null == pageViewModel) {
      ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
          return (T) new GodCommentFeedRepository(getTabKey(GodCommentFeedFragment2.this),
              getExtraParams(GodCommentFeedFragment2.this),
              getPageType());
        }
      };
      pageViewModel = ViewModelProviders.of(this, factory).get(GodCommentFeedRepository.class);
    }
    observePosition();
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    refreshData();
  }

  @Override
  public void onSupportVisible() {
    // Logged before the base class handles visibility.
    reportExposure();
    super.onSupportVisible();
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    Context context = getContext();
    // Registers image, gif and compact video item types, all sharing pageViewModel and one click
    // listener keyed to url.
    MultiTypeAdapter primaryAdapter = new MultiTypeAdapter();

    CommentClickListener<FeedItem> clickListener = createClickListener();

    primaryAdapter.add(
        FeedItemMainAdapter.createImageItem(context, pageViewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createGifItem(context, pageViewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createCompactVideoItem(context, pageViewModel, clickListener,
            getPageType(),
            getAnimationTag()));
    return primaryAdapter;
  }
}
