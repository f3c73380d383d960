/*
 * List item holding related videos: any two such items count as the same item, and their contents
 * match only when the videos are equal, two null values included.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.pt.leo.ui.data.RelatedVideos;

public class RelatedVideosItem implements ListItem {

    public RelatedVideos videos;

    public RelatedVideosItem(RelatedVideos videos) {
        this.videos = videos;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return o instanceof RelatedVideosItem;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return o instanceof RelatedVideosItem && Objects.equals(videos, ((RelatedVideosItem) o).videos);
    }
}
