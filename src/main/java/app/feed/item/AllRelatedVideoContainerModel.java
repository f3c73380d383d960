/*
 * A list item for a related-video series; two items are the same item when their series data are
 * equal.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.ui.data.RelatedVideos;

/** a video series shown as a row of its videos */
public class AllRelatedVideoContainerModel implements ListItem {
    public final RelatedVideos data;

    public AllRelatedVideoContainerModel(RelatedVideos data) {
        this.data = data;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof AllRelatedVideoContainerModel && data.equals(((AllRelatedVideoContainerModel) other).data);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        // Contents count as unchanged only when both hold the very same videoInfos list object, so
        // a new list forces a rebind even if its videos are equal.
        return areItemsTheSame(other) && data.videoInfos == ((AllRelatedVideoContainerModel) other).data.videoInfos;
    }
}
