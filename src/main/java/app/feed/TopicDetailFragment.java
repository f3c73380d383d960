/*
 * Feed list of one topic's content. Arguments give the topic id as the last path segment of a URL,
 * a type string and optionally the Topic itself; onActivityCreated builds a TopicDetailViewModel
 * that supplies the data source, the repository and the adapter data. Loading and refreshing are
 * skipped while no Topic is set, and updateTopic or reset swap or clear the topic and drop the
 * cached loader. Refresh is disabled, and each time the page becomes visible an exposure event
 * carrying the type and id is logged.
 */
package app.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.Analytics;
import app.feed.binding.FeedItemMainAdapter;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.loader.LoaderLayout;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.CommentClickListener;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailFragment extends FeedListFragmentBase {

  public static final String TAG = "NewTopicDetailFragment";
  public CompositeDisposable disposables = new CompositeDisposable();
  public String topicId;
  public Topic topic;
  public String topicUrl;

  public String getTopicUrl() {
    return topicUrl;
  }

  public boolean viewCreated;
  public TopicDetailViewModel viewModel;

  private String getTopicId() {
    return topicId;
  }

  /**
   * Reads arguments in a fixed order: with no bundle it logs and stops, and with an empty
   * "topicId" it stops before reading "param_url" and "topic_data", so all three fields keep their
   * previous values.
   */
  private void parseArguments() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      Logger.log(TAG + " getTopicId args null");
      return;
    }

    String topicIdUrl = bundle.getString("topicId");
    if (TextUtils.isEmpty(topicIdUrl)) {
      return;
    }
    topicUrl = bundle.getString("param_url");
    topic = bundle.getParcelable("topic_data");

    Uri uri = Uri.parse(topicIdUrl);
    // Only the last path segment is kept; for example, "topic/42" yields "42".
    topicId = uri.getLastPathSegment();
  }

  public void updateTopic(String topicUrlId, Topic topic) {
    this.topicId = topicUrlId;
    this.topic = topic;
    // The cached loader is dropped; if no loader layout is bound yet, the new topic is only stored
    // and nothing loads.
    loader = null;
    if (loaderLayout == null) {
      return;
    }
    loaderLayout.updateState(0);
    loadData();
  }

  @Override
  public void loadData() {
    // Without a Topic nothing loads, so a fragment whose arguments lacked "topic_data" stays empty
    // until updateTopic supplies one.
    if (topic != null) {
      super.loadData();
    }
  }

  public Topic getTopic() {
    return topic;
  }

  @NonNull
  @Override
  public BaseViewModel getFeedSource() {
    return viewModel;
  }


  @Override
  public int getPageType() {
    // Maps the type string to a page type: "newest" gives 12, "recommended" gives 11 and any other
    // value gives 0.
    switch (url) {
      case "newest":
        return 12;
      case "recommended":
        return 11;
      default:
        return 0;
    }
  }

  @Override
  public DataSource createLoader() {
    // topicUrl is passed as the type string, and "recommended" adds recType 2 to the request; a
    // data source the view model already holds is returned as is.
    return viewModel.getRecommendSource(topic, topicUrl);
  }

  @Override
  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
    super.onLoaderLayoutBound(loaderLayout);
    loaderLayout.setRefreshEnabled(false);
    loaderLayout.showContent();
  }

  /**
   * Requires viewModel, which exists only after onActivityCreated; clears the fragment's topic
   * fields and the view model's source and topic.
   */
  public void reset() {
    topicId = null;
    topic = null;
    loader = null;
    viewModel.clearState();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_topic_detail;
  }

  public TopicDetailViewModel getTopicViewModel() {
    return viewModel;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to this fragment, so an instance already held is reused and the factory runs only
    // when none exists; the page type is taken from url at that moment.
    viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new TopicDetailViewModel(getPageType());
      }
    }).get(TopicDetailViewModel.class);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageName("TopicDetail");
    // Arguments are parsed in onCreate, before onActivityCreated creates the view model that later
    // reads topic and topicUrl.
    parseArguments();
    observePosition();
  }

  @Override
  public void onDestroy() {
    disposables.dispose();
    super.onDestroy();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewCreated = true;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    Map<String, String> params = new HashMap<>();
    params.put("topicType", topicUrl);
    params.put("topicId", topicId);
    // Either value may be null when the arguments were incomplete.
    Analytics.logEventWithParams(hostContext, "topic_detail_page_tab_exposure", params);
  }

  @Override
  public FeedListRepository getFeedRepo() {
    return viewModel.getDataSourceInfo();
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    Context context = getContext();

    // The click listener is keyed to the same path that the topic request uses.
    CommentClickListener<FeedItem> clickListener = createItemClickListener("/content/contentByTopic");

    MultiTypeAdapter primaryAdapter = new MultiTypeAdapter();

    primaryAdapter.add(
        FeedItemMainAdapter.createImageItem(context, viewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createGifItem(context, viewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createCompactVideoItem(context, viewModel, clickListener,
            getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createTopicItem(context, viewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createCoverItem(context, viewModel, clickListener, getPageType(),
            getAnimationTag()));
    primaryAdapter.add(
        FeedItemMainAdapter.createAdItem(context, viewModel, clickListener, getPageType(),
            getAnimationTag()));
    return primaryAdapter;
  }

  @Override
  public boolean isRefreshable() {
    return false;
  }

  @Override
  public void triggerRefresh() {
    if (getTopic() == null) {
      return;
    }
    super.triggerRefresh();
  }
}
