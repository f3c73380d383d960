/*
 * Feed list loader for a topic page. It keeps the topic and a model built from it, and exposes the
 * inherited feed repository so callers can clear it or use it directly.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.TopicItemModel;

public class TopicDetailListLoader extends FeedListLoader {

    private Topic mTopic;
    private TopicItemModel mTopicItemModel;

    public TopicDetailListLoader(@NonNull Topic topic, @NonNull FeedListRepository repository) {
        super(repository);
        mTopic = topic;
        mTopicItemModel = new TopicItemModel(topic);
    }

    public void cleanAllData() {
        mFeedListRepository.clearAllData();
    }

    public FeedListRepository getInnerFeedListRepository() {
        return mFeedListRepository;
    }

}
