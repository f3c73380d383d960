/*
 * Shows a list without a skeleton placeholder and sets the empty-list hint for the my-comments and
 * my-likes urls; any other url keeps the base class's hint.
 */
package com.pt.leo.ui.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pt.leo.R;

public class MessageListFragment extends BaseListFragment {

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // This is assigned before calling super, so it is already false while the base class's
    // onViewCreated runs.
    mUseSkeletonScreen = false;
    super.onViewCreated(view, savedInstanceState);
    if (TextUtils.equals(mUrl, "/user/myComment")) {
      mListContainer.setEmptyHint(getString(R.string.my_comment_empty_hint));
    } else if (TextUtils.equals(mUrl, "/user/myLike")) {
      mListContainer.setEmptyHint(getString(R.string.my_like_empty_hint));
    }
  }
}
