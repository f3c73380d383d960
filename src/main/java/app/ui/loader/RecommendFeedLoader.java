package app.ui.loader;

import androidx.annotation.NonNull;

import app.feed.FeedItemListViewModel;

import com.pt.leo.repository.FeedListRepository;

/** The recommend feed's list: the posts this user published since the list was shown come first when it shows again. */
public class RecommendFeedLoader extends FeedItemListViewModel {

    public RecommendFeedLoader(@NonNull FeedListRepository repository) {
        super(repository);
    }

    @Override
    public void setActive(boolean active) {
        boolean shownBefore = started;
        super.setActive(active);
        if (active && shownBefore && listLoader != null) {
            listLoader.notifyDataSetChanged();
        }
    }
}
