package app.ui.vertical;

import app.repository.FeedListRepository;

/** A feed page as the video pages opened from it see it: its list repository and its key. */
public interface FeedPageCallback {
    FeedListRepository getFeedRepo();

    String getPageKey();
}
