/*
 * Hooks a view holder implements for video transitions between feed and detail.
 */
package com.pt.leo.ui.itemview;

public interface VideoAnimatorViewHolder {

  void onTransformToDetail();

  void onTransformToFeed();

}
