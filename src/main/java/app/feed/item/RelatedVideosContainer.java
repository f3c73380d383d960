/*
 * Data behind an expanded related-series row. It holds the series items, the related videos,
 * per-item play states and its positions in the repo and in the loader list. Equality and hashing
 * use only indexInFeedRepo and videos. Updating items, playingStates or indexInFeedLoader
 * therefore leaves an equal container that still matches in list diffs.
 */
package app.feed.item;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

import app.livedata.MutableLiveData2;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RelatedVideosContainer {

    /**
     * Defaults to 0 when not set, and takes part in equality.
     */
    public int indexInFeedRepo;

    public RelatedVideos videos;

    // 在FeedLoader中的index
    public int indexInFeedLoader = -1;

    // 系列视频列表
    public List<FeedItem> items;

    // 播放状态
    public MutableLiveData2<Map<FeedItem, PlayingStateVideoCoverView.PlayState>> playingStates;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RelatedVideosContainer.class != o.getClass()) return false;
        RelatedVideosContainer that = (RelatedVideosContainer) o;
        return indexInFeedRepo == that.indexInFeedRepo &&
                Objects.equals(videos, that.videos);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal containers hash alike.
        return Objects.hash(videos, indexInFeedRepo);
    }

    @Override
    public String toString() {
        // Leaves out videos and items; it prints only the indices and play states.
        return "FeedRelatedContainerData{" +
                "indexInFeedRepo=" + indexInFeedRepo +
                ", indexInFeedLoader=" + indexInFeedLoader +
                ", playingStates=" + playingStates +
                '}';
    }
}
