/*
 * Forwards each list of videos from a LiveData to the fragment's onFollowedDataLoaded, handed to
 * the fragment's post method rather than handled inside onChanged.
 */
package com.pt.leo.ui.vertical;

import androidx.lifecycle.Observer;

import java.util.List;

class FollowedDataObserver implements Observer<List<VerticalVideoModel>> {
  final FollowFeedListFragmentVertical fragment;

  FollowedDataObserver(FollowFeedListFragmentVertical fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(List<VerticalVideoModel> videoModels) {
    fragment.post(() -> fragment.onFollowedDataLoaded(videoModels));
  }
}
