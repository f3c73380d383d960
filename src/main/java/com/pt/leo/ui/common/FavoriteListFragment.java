/*
 * Favorites list screen built on the shared list fragment: it turns off the skeleton-screen flag
 * and shows a favorites-specific hint when the list is empty.
 */
package com.pt.leo.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;

public class FavoriteListFragment extends BaseListFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared before super.onViewCreated so the value is already in place for whatever that
        // call does with it.
        mUseSkeletonScreen = false;
        super.onViewCreated(view, savedInstanceState);

        mListContainer.setEmptyHint(getString(R.string.favor_empty_hint));
    }
}
