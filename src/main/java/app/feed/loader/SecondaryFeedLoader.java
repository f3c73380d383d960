/*
 * Narrows the topic picker's topics to those whose name contains the keyword, ignoring case.
 * setKeyword stores the trimmed keyword and asks the repository to refresh its search, so the list
 * is rebuilt through accept.
 */
package app.feed.loader;

import android.text.TextUtils;

import app.repository.RepositoryProvider;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicPickerListRepository;

/** The topic search's list: the hot topics whose name holds the keyword; no keyword, no topics. */
public class SecondaryFeedLoader extends PrimaryFeedLoader {
    private final TopicPickerListRepository topicRepository;
    private String keyword = "";

    public SecondaryFeedLoader(RepositoryProvider provider) {
        super(provider);
        topicRepository = provider.getTopicPickerRepository();
    }

    public void setKeyword(String keyword) {
        // Null becomes empty, and accept rejects every topic for an empty keyword.
        this.keyword = keyword == null ? "" : keyword.trim();
        topicRepository.refreshSearch();
    }

    @Override
    public boolean accept(Topic topic) {
        // For example, keyword "Cat" matches a topic named "funny cats". Topics without a name are
        // dropped.
        return !TextUtils.isEmpty(keyword) && topic.topicName != null
                && topic.topicName.toLowerCase().contains(keyword.toLowerCase());
    }
}
