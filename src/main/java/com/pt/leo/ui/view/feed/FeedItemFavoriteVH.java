/*
 * Feed item holder that binds the header as usual and then makes its favorite view visible.
 */
package com.pt.leo.ui.view.feed;

import android.view.View;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.viewmodel.ListDataViewModel;

public class FeedItemFavoriteVH extends FeedItemVH {

    public FeedItemFavoriteVH(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindHeader(FeedItemHeaderBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        super.bindHeader(bind, feedItem, listDataViewModel);
        bind.setFavoriteViewVisible(true);
    }
}
