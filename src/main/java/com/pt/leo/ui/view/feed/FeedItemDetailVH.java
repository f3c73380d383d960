/*
 * Adapts the shared feed item holder for the content detail page. It hides the header, binds the
 * text already expanded, and keeps a click listener on the comment count. For video content it
 * starts playback when Wi-Fi is connected. It also follows the list's header visibility, moving
 * the player out of floating mode while the header shows and into it while the header is hidden.
 */
package com.pt.leo.ui.view.feed;

import android.view.View;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.util.NetworkUtil;
import com.pt.leo.video.VideoPlayerView;
import com.pt.leo.viewmodel.ListDataViewModel;

public class FeedItemDetailVH extends FeedItemVH implements View.OnClickListener {

    private View mCommentView;

    public FeedItemDetailVH(View itemView) {
        super(itemView);
    }

    protected void bindHeader(FeedItemHeaderBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        // Does not call super, so none of the header content is bound here.
        bind.setHeaderVisible(false);
    }

    protected void bindTextContent(FeedItemTextContentBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        // Expansion is set before the base binding runs, so the text is bound already fully shown.
        bind.mTextContent.setExpand(true);
        super.bindTextContent(bind, feedItem, listDataViewModel);
    }

    @Override
    protected void bindFooter(FeedItemFooterBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        super.bindFooter(bind, feedItem, listDataViewModel);
        // Saved so that onClick can recognise clicks that come from the comment count.
        mCommentView = bind.mCommentCountText;
        mCommentView.setOnClickListener(this);
    }



    @Override
    protected void bindVideoContent(FeedItemVideoContentBind bind, FeedItem feedItem, ListDataViewModel listDataViewModel) {
        super.bindVideoContent(bind, feedItem, listDataViewModel);
        VideoPlayerView videoView = bind.mVideoPlayerView;
        //视频内容在内容详情页时，wifi下自动播放。
        if (NetworkUtil.isWifiConnected()) {
            videoView.start();
        }
        // Header visibility is followed only when a lifecycle owner exists; without one the player
        // never switches between floating and normal mode.
        if (mLifecycleOwner != null) {
            listDataViewModel.getHeaderVisible().observe(mLifecycleOwner, visible -> {
                if (visible) {
                    videoView.getControll().exitFloat();
                } else {
                    videoView.getControll().startFloat();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCommentView) {

        }
    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void onRecycled() {

    }

}
