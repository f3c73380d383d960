/*
 * Picks the data source for a series page once and keeps it in dataSource. If the series id is
 * found in the related-videos list stored under seriesKey, a RelatedVideosLoader starts at that
 * position. Otherwise a FeedListRepository queried with seriesId feeds a SeriesLoader.
 */
package app.feed;

import com.pt.leo.data.video.AllRelatedVideosRepository;
import com.pt.leo.repository.FeedListRepository;
import app.feed.loader.FeedLoader;
import app.ui.loader.RelatedVideosLoader;
import app.ui.loader.SeriesLoader;

import java.util.HashMap;
import java.util.Map;

public class SeriesFeedViewModel extends FeedPageViewModel {

    public String seriesId;
    public String seriesKey;

    public SeriesFeedViewModel(String pageType, Map<String, String> extra, int pageSize, String seriesId, String seriesKey) {
        super(pageType, extra, pageSize, 26);
        this.seriesId = seriesId;
        this.seriesKey = seriesKey;
    }

    @Override
    public FeedLoader createDataSource() {
        if (dataSource == null) {
            int index = AllRelatedVideosRepository.forKey(seriesKey).indexOf(seriesId);
            // For example, a seriesId at position 4 gives RelatedVideosLoader(4, seriesKey), while
            // an absent id (-1) takes the repository path; only that path sets feedRepo.
            if (index >= 0) {
                // display related videos
                dataSource = new RelatedVideosLoader(index, seriesKey);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("seriesId", seriesId);
                feedRepo = new FeedListRepository(pageType, params);
                dataSource = new SeriesLoader(feedRepo);
            }
        }
        return dataSource;
    }

}
