package app.ui.vertical;

import com.pt.leo.repository.FeedListRepository;

/** A feed page as the video pages opened from it see it: its list repository and its key. */
public interface FeedPageCallback {
    FeedListRepository getFeedRepo();

    String getPageKey();
}
