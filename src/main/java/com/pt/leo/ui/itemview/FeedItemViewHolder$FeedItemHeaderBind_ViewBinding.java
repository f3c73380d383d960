/*
 * Binds the header views of a feed item onto its holder and clears them again on unbind. Every
 * lookup here is optional, so a layout that lacks some of these ids still binds. The missing
 * fields just stay null, and code using the holder must allow for that. Unlike the other header
 * bindings, this class has no parent binding, so unbind does all the clearing itself.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class FeedItemViewHolder$FeedItemHeaderBind_ViewBinding implements Unbinder {
  public FeedItemViewHolder.FeedItemHeaderBind target;

  @UiThread
  public FeedItemViewHolder$FeedItemHeaderBind_ViewBinding(FeedItemViewHolder.FeedItemHeaderBind target,
      View source) {
    this.target = target;

    // An optional lookup returns null instead of throwing when the id is absent from the layout.
    target.mCircleImageView = Utils.findOptionalViewAsType(source, R.id.feed_item_head_image, "field 'mCircleImageView'", SimpleDraweeView.class);
    target.mUserName = Utils.findOptionalViewAsType(source, R.id.feed_card_user_name, "field 'mUserName'", TextView.class);
    target.mRemoveFavor = Utils.findOptionalViewAsType(source, R.id.feed_remove_favor_text, "field 'mRemoveFavor'", TextView.class);
    target.mCreateTime = Utils.findOptionalViewAsType(source, R.id.feed_card_publish_time, "field 'mCreateTime'", TextView.class);
    // A plain findViewById with no type check, so this field accepts any View type and is null if
    // the id is absent.
    target.mCloseFeedView = source.findViewById(R.id.close_feed);
    target.mRelatedVideosTitle = Utils.findOptionalViewAsType(source, R.id.feed_item_related_video_text, "field 'mRelatedVideosTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedItemViewHolder.FeedItemHeaderBind target = this.target;
    // Throws on a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleImageView = null;
    target.mUserName = null;
    target.mRemoveFavor = null;
    target.mCreateTime = null;
    target.mCloseFeedView = null;
    target.mRelatedVideosTitle = null;
  }
}
