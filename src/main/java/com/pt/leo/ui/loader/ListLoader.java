/*
 * Turns the loaded list of all video series into list rows: an optional title header, then one
 * container row for each series that has videos.
 */
package com.pt.leo.ui.loader;

import app.feed.item.AllRelatedVideoContainerModel;
import app.feed.item.ListItem;
import app.feed.item.TitleHeaderModel;
import app.feed.loader.DataSource;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.data.video.AllRelatedVideosRepository;
import com.pt.leo.ui.data.RelatedVideos;

import java.util.ArrayList;
import java.util.List;

/** The list of all video series (logged-out follow tab): each series as a row, under a title when asked. */
public class ListLoader extends DataSource<RelatedVideos> {
    public final boolean withTitle;

    public ListLoader(boolean withTitle) {
        super(AllRelatedVideosRepository.forTab(AllRelatedVideosRepository.ALL_TAB_ID));
        this.withTitle = withTitle;
    }

    @Override
    public List<ListItem> toItems(List<RelatedVideos> data) {
        List<ListItem> items = new ArrayList<>();
        // No data yields no rows, not even the header.
        if (data == null || data.isEmpty()) {
            return items;
        }
        // The header is added before filtering, so data whose series all lack videos still yields
        // a list holding just the header.
        if (withTitle) {
            items.add(new TitleHeaderModel(App.getContext().getString(R.string.related_videos_title),
                    App.getContext().getString(R.string.related_videos_all)));
        }
        for (RelatedVideos videos : data) {
            // Null series and series with null or empty video lists are skipped.
            if (videos != null && videos.videoInfos != null && !videos.videoInfos.isEmpty()) {
                items.add(new AllRelatedVideoContainerModel(videos));
            }
        }
        return items;
    }
}
