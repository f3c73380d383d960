package app.repository;

import com.pt.leo.repository.TopicPickerListRepository;

/** Hands the lists' repositories to their loaders (the topic picker's hot topics). */
public class RepositoryProvider {
    private static final RepositoryProvider INSTANCE = new RepositoryProvider();

    public static RepositoryProvider getInstance() {
        return INSTANCE;
    }

    /** the hot topics one picks a post's topic from */
    public TopicPickerListRepository getTopicPickerRepository() {
        return TopicPickerListRepository.getInstance();
    }
}
