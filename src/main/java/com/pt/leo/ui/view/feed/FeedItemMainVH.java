/*
 * Feed list holder that opens the content detail page when the whole item, its text, or its
 * comment count is tapped. Before it navigates, it releases any video player for the time being.
 * It then records a click event with the item's stat info.
 */
package com.pt.leo.ui.view.feed;

import android.view.View;

import com.pt.leo.NavigationHelper;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.viewmodel.ListDataViewModel;

public class FeedItemMainVH extends FeedItemVH implements View.OnClickListener{

    private View mCommentView;
    private View mTextContentView;

    public FeedItemMainVH(View itemView) {
        super(itemView);
        // The item view gets the listener once, here; the text and comment views get it on each
        // bind, because those views come from the bind objects.
        itemView.setOnClickListener(this);
    }

    protected void bindTextContent(FeedItemTextContentBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        super.bindTextContent(bind, feedItem, listDataViewModel);
        mTextContentView = bind.mTextContent;
        mTextContentView.setOnClickListener(this);
    }

    @Override
    protected void bindFooter(FeedItemFooterBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        super.bindFooter(bind, feedItem, listDataViewModel);
        mCommentView = bind.mCommentCountText;
        mCommentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves three sources, matched by identity; clicks from any other view are
        // ignored.
        if (v == itemView || v == mCommentView || v == mTextContentView) {
            if (mVideoContentBind != null) {
                // Skipped when the item has no video binding.
                mVideoContentBind.tempReleasePlayer();
            }
            NavigationHelper.startContentDetailActivity(v.getContext(), mFeedItem);
            O2OAgent.addClickEvent(itemView.getContext().getApplicationContext(), mFeedItem.statInfo);
        }
    }
}
