/*
 * Share callback that, as soon as sharing starts, reports the share, raises the item's local share
 * count, refreshes the holder's counter and records an analytics event. Result, error and cancel
 * do nothing, so the count has already risen whatever the outcome.
 */
package app.feed.vertical;

import app.repository.FeedApi;
import app.analytics.ExposureTracker;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.vertical.VideoViewHolder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class VideoShareListener implements UMShareListener {

    public final VideoViewHolder holder;
    public final FeedItem feedItem;

    public VideoShareListener(VideoViewHolder holder, FeedItem feedItem) {
        this.holder = holder;
        this.feedItem = feedItem;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        FeedApi.reportShare(new CompositeDisposable(), feedItem);
        // A negative count is raised to 0 before the increment, so -1 becomes 1 after one share.
        if (feedItem.shareCount < 0) {
            feedItem.shareCount = 0;
        }
        ++feedItem.shareCount;
        holder.updateShareCount(feedItem);

        // Tracked with page_theme "small" and page_type "20" together with the item's statInfo.
        Map<String, String> params = new HashMap<>();
        params.put("page_theme", "small");
        params.put("page_type", String.valueOf(20));
        ExposureTracker.trackShare(feedItem.statInfo, params);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
