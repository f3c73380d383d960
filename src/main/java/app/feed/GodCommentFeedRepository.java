/*
 * Feed view model for the ranked comment feed: it lazily builds one FeedLoader over a repository
 * from FeedListRepository.obtain, and that loader numbers the items it is given.
 */
package app.feed;

import androidx.annotation.NonNull;

import app.feed.loader.FeedLoader;
import com.pt.leo.repository.FeedListRepository;

import com.pt.leo.api.model.FeedItem;

import java.util.Map;

public class GodCommentFeedRepository extends FeedPageViewModel {

  public GodCommentFeedRepository(String url,
      Map<String, String> extraParams, int type) {
    super(url, extraParams, type, 15);
  }

  @Override
  public FeedLoader createDataSource() {
    // Built once; later calls return the same loader and repository.
    if (dataSource == null) {
      feedRepo = FeedListRepository.obtain(pageType, extraParams, false);
      dataSource = new RankingDataSource(feedRepo);
    }
    return dataSource;
  }

  public boolean hasNextPage() {
    return true;
  }

  public static class RankingDataSource extends FeedLoader {

    public static final int MAX_RANK = 50;

    public RankingDataSource(@NonNull FeedListRepository feedRepository) {
      super(feedRepository);
    }

    @Override
    public void setItemRank(int rank, FeedItem item) {
      // Ranks come in 0-based and go out 1-based: rank 0 becomes 1 and rank 49 becomes 50, while
      // rank 50 or higher leaves item.rank untouched.
      if (rank >= MAX_RANK) {
        return;
      }
      item.rank = rank + 1;
    }

  }
}
