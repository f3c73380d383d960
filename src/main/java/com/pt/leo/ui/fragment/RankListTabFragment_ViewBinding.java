/*
 * Binds RankListTabFragment's sticky layout and wires three buttons to the fragment's god-comment,
 * related-videos and hot-list handlers. Only the sticky layout is stored on the fragment. The
 * three buttons live only in this binding's fields, and unbind needs them there to detach
 * listeners. unbind may run once, and a second call throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.widget.StickyNavLayout;

public final class RankListTabFragment_ViewBinding implements Unbinder {

  public RankListTabFragment target;

  public View godCommentView;
  public View relatedVideosView;
  public View hotListView;

  @UiThread
  public RankListTabFragment_ViewBinding(final RankListTabFragment fragment , View source) {
    target = fragment;

    fragment.mStickyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout,"field 'mStickyLayout'", StickyNavLayout.class);

    // The description names only a method because the fragment has no field for this button.
    godCommentView = Utils.findRequiredView(source, R.id.godCommentBtn, "method 'onClickGodComment'");
    godCommentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickGodComment();
      }
    });

    relatedVideosView = Utils.findRequiredView(source, R.id.videoListBtn, "method 'onClickRelatedVideos'");
    relatedVideosView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickRelatedVideos();
      }
    });

    hotListView = Utils.findRequiredView(source, R.id.rankListBtn, "method 'onClickHotList'");
    hotListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickHotList();
      }
    });

  }

  @Override
  public void unbind() {
    RankListTabFragment fragment = this.target;
    // A null target means bindings were already cleared, so a second unbind fails fast here.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    fragment.mStickyLayout = null;

    // Detaching the listeners drops the views' reference to the fragment, which each anonymous
    // listener captures.
    godCommentView.setOnClickListener(null);
    godCommentView = null;

    relatedVideosView.setOnClickListener(null);
    relatedVideosView = null;

    hotListView.setOnClickListener(null);
    hotListView = null;

  }
}
