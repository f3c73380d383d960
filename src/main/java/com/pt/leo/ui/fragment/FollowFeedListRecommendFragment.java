/*
 * Shows the follow-recommendation list: a paging adapter with header, topic, user and
 * bottom-spacer renderers, fed by a loader from a fragment-scoped FollowRecommendViewModel. The
 * A/B small-video flag and the activity-scoped FollowFeedListViewModel are read in onCreate and
 * passed to the renderers. The adapter must therefore be built after onCreate.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.pt.leo.R;
import com.pt.leo.ui.itemview.BottomEmptyItemBinder;
import com.pt.leo.ui.itemview.FollowRecommendHeaderBinder;
import com.pt.leo.ui.itemview.FollowRecommendTopicItemRenderer;
import com.pt.leo.ui.itemview.FollowRecommendUserItemBinder;
import com.pt.leo.ui.itemview.StickyHeaderRender;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.viewmodel.FollowRecommendViewModel;

public class FollowFeedListRecommendFragment extends RecyclerListLoaderFragment {
    private FollowFeedListViewModel mFollowFeedListViewModel;
    private FollowRecommendViewModel mFollowRecommendViewModel;

    private boolean mUseSmallVideo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once per fragment instance; the renderers keep the value they were built with.
        mUseSmallVideo = ABTestConfig.getInstance().useSmallVideoTheme();
        if (mFollowFeedListViewModel == null) {
            // Scoped to the activity, so every fragment of that activity that asks for this class
            // gets the same instance and the same follow-state LiveData.
            mFollowFeedListViewModel = ViewModelProviders.of(getActivity()).get(FollowFeedListViewModel.class);
        }
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(new StickyHeaderRender());

        adapter.registerRenderer(new FollowRecommendHeaderBinder(mUseSmallVideo));
        adapter.registerRenderer(new FollowRecommendTopicItemRenderer(mFollowFeedListViewModel, mUseSmallVideo));
        adapter.registerRenderer(new FollowRecommendUserItemBinder(mFollowFeedListViewModel, mUseSmallVideo));
        adapter.registerRenderer(new BottomEmptyItemBinder(R.layout.card_bottom_empty_item));

        return adapter;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader_follow_recommend_list;
    }

    @Override
    protected ItemModelLoader createLoader() {

        // Scoped to this fragment rather than the activity, so the recommendation loader is not
        // shared with other screens.
        mFollowRecommendViewModel = ViewModelProviders.of(this).get(FollowRecommendViewModel.class);
        return mFollowRecommendViewModel.getLoader();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Switches off enter and exit animations for this fragment.
        return new DefaultNoAnimator();
    }

}
