package app.feed.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;

/** A topic's feed (its hot or new contents): the feed cards of the topic's list request. */
public class TopicDataSource extends FeedLoader {
    public final Topic topic;

    public TopicDataSource(Topic topic, @NonNull FeedListRepository repository) {
        super(repository);
        this.topic = topic;
    }

    @Override
    public FeedListRepository getRepository() {
        return listLoader;
    }
}
