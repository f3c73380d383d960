/*
 * Holds one topic and its content source. loadTopic fetches a topic on an IO thread and publishes
 * it on the main thread through topicLiveData, while followTopic and unfollowTopic go through a
 * shared store and republish the topic on success. getRecommendSource and getTopicSource build a
 * TopicDataSource for a GET request to "/content/contentByTopic" the first time either is called
 * and return that same source afterwards, until clearState releases and drops it. All
 * subscriptions share one CompositeDisposable that is disposed in onCleared.
 */
package app.feed;

import androidx.annotation.NonNull;

import app.api.TopicApi;
import app.feed.loader.DataSource;
import app.feed.loader.TopicDataSource;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.util.Logger;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.livedata.Transformations;

import com.pt.leo.api.model.Topic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailViewModel extends BaseViewModel {

  public static final String TAG = "TopicDetailViewModel";
  public TopicApi api;
  public MutableLiveData2<Topic> topicLiveData;
  public Topic topic;
  public CompositeDisposable disposables = new CompositeDisposable();
  public TopicDataSource dataSource;

  public TopicDetailViewModel(int type) {
    super(type, 19);
    api = new TopicApi();
    topicLiveData = new MutableLiveData2<>();
  }

  public TopicDetailViewModel() {
    // With no argument, the type passed to the base is 19, the same value as its second argument.
    this(19);
  }

  public MutableLiveData2<Topic> loadTopic(@NonNull String topicId) {
    requestTopic(topicId);
    // Returns at once; the value arrives later on the main thread.
    return topicLiveData;
  }

  private void requestTopic(@NonNull String topicId) {
    disposables.add(api.getTopic(topicId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(topicBaseResult -> {
              // A response with null data is ignored; on error, null is published only when no
              // topic has loaded yet, so a topic already shown stays.
              if (topicBaseResult.data != null) {
                topic = topicBaseResult.data;
                topicLiveData.setValue(topic);
              }
            }, throwable -> {
              Logger.logThrowable(throwable, "loadTopicDetail");
              if (topic == null) {
                topicLiveData.setValue(null);
              }
            }
        ));
  }

  public static FeedListRepository createTopicRequest(Topic topic, String topicType) {
    Map<String, String> params = new HashMap<>();
    params.put("topicId", topic.id);

    // Only "recommended" adds recType "2"; other types send just topicId.
    if ("recommended".equals(topicType)) {
      params.put("recType", "2");
    }

    return new FeedListRepository("GET", "/content/contentByTopic", params);
  }

  private void initRecommendSource(@NonNull Topic topic,
      @NonNull String topicType) {
    // Whichever init runs first fixes the source; a later call with another type or through the
    // other getter returns the existing one.
    if (dataSource == null) {
      dataSource = new TopicDataSource(topic, createTopicRequest(topic, topicType));
    }
  }

  private void initTopicSource(@NonNull Topic topic, @NonNull String topicType) {
    if (dataSource == null) {
      Map<String, String> params = new HashMap<>();
      params.put("topicId", topic.id);
      if ("recommended".equals(topicType)) {
        params.put("recType", "2");
      } else {
        params.put("recType", "1");
      }
      params.put("contentType", String.valueOf(0));

      FeedListRepository feedListRepository = new FeedListRepository(
          "GET",
          "/content/contentByTopic", params);
      dataSource = new TopicDataSource(topic, feedListRepository);
    }
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }

  @Override
  public void onCleared() {
    disposables.dispose();
    super.onCleared();
  }

  public LiveData2<Boolean> unfollowTopic() {
    return Transformations.map(
        SelfFollowedTopicStore.Companion.getInstance().followTopic(disposables, topic, false),
        isSuccess -> {
          // Republishing the same topic on success lets topic observers refresh.
          if (isSuccess) {
            topicLiveData.setValue(topic);
          }
          return isSuccess;
        });
  }

  public void clearState() {
    // Requires a built source; afterwards both getters build a new one on their next call.
    dataSource.release();
    topicLiveData.setValue(null);
    topic = null;
    dataSource = null;
  }

  public LiveData2<Boolean> followTopic() {
    return Transformations.map(
        SelfFollowedTopicStore.Companion.getInstance().followTopic(disposables, topic, true),
        isSuccess -> {
          if (isSuccess) {
            topicLiveData.setValue(topic);
          }
          return isSuccess;
        });
  }

  public FeedListRepository getDataSourceInfo() {
    // Null until one of the source getters has run, and again after clearState.
    if (dataSource == null) {
      return null;
    }
    return dataSource.getRepository();
  }

  public MutableLiveData2<Topic> getTopicLiveData() {
    return topicLiveData;
  }

  public DataSource getRecommendSource(@NonNull Topic topic, @NonNull String topicType) {
    initRecommendSource(topic, topicType);
    return dataSource;
  }

  public DataSource getTopicSource(@NonNull Topic topic, @NonNull String topicType) {
    initTopicSource(topic, topicType);
    return dataSource;
  }

}
