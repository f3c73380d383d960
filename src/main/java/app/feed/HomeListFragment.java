package app.feed;

import app.feed.loader.DataSource;

/**
 * A home tab of one kind of content from the tab config (pictures, articles, videos): the feed of
 * its {@code param_url} for its {@code tagId}, paged by {@code after}, pull or tap to refresh.
 */
public class HomeListFragment extends MainFeedListFragment {

    @Override
    public DataSource createLoader() {
        return pageViewModel.createDataSource();
    }
}
