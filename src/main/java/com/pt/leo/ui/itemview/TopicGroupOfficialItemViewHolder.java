/*
 * Binds a topic group's official items into a row; bind empties the primary and secondary
 * containers first, so a reused row drops the banners of an earlier group.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.binding.OfficialItemsHolder;

import com.pt.leo.api.model.OfficialItem;

import java.util.List;

/**
 * the official banners of a topic group page
 */
public class TopicGroupOfficialItemViewHolder extends LifecycleViewHolder {
    public final OfficialItemsHolder officialItems;

    public TopicGroupOfficialItemViewHolder(@NonNull View itemView) {
        super(itemView);
        officialItems = new OfficialItemsHolder(itemView);
    }

    public void bind(List<OfficialItem> group) {
        officialItems.primaryContainer.removeAllViews();
        officialItems.secondaryContainer.removeAllViews();
        // A null group leaves both containers empty.
        if (group != null) {
            officialItems.bind(group);
        }
    }
}
