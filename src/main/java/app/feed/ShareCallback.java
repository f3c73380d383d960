/*
 * Share listener for a feed detail item: when sharing starts it reports the share through FeedApi
 * on the fragment's disposables, raises a negative share count to zero and records a share event
 * with the fragment's stat params. Result, error and cancel do nothing.
 */
package app.feed;

import app.analytics.ExposureTracker;
import app.repository.FeedApi;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.fragment.FeedDetailItemFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCallback implements UMShareListener {
  final FeedDetailItemFragment fragment;
  private final FeedItem item;

  public ShareCallback(FeedDetailItemFragment fragment, FeedItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onStart(SHARE_MEDIA share_media) {
    FeedApi.reportShare(fragment.mDisposables, item);
    if (item.shareCount < 0) {
      item.shareCount = 0;
    }
    ExposureTracker.trackShare(item.statInfo, fragment.buildStatParams());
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
