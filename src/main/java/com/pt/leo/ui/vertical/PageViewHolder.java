package com.pt.leo.ui.vertical;

/**
 * Lifecycle callbacks for a page: becoming active, being left, and parent view pause and resume.
 */
public interface PageViewHolder {
  void onActive();

  void onLeave();

  void onParentViewPause();

  void onParentViewResume();
}
