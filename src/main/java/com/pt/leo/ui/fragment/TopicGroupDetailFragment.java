/*
 * Lists the topics of one topic group chosen by a tab elsewhere in the activity. The
 * TopicGroupViewModel is taken at activity scope, so tab selections made by other fragments reach
 * this one through its tab live data. Each selected group id is passed to the view model's
 * refresh. The list's loader comes from the same view model, and pull-to-refresh and the skeleton
 * screen are turned off.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.ui.itemview.TopicGroupOfficialItemViewBinder;
import com.pt.leo.ui.itemview.TopicListItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import app.util.Logger;

/**
 * 小集分组列表
 */
public class TopicGroupDetailFragment extends RecyclerListLoaderFragment {

    private static final String TAG = "TopicGroupDetail";

    TopicGroupViewModel mTopicGroupViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity scope means this instance is the same object other fragments in the activity
        // use to select a tab.
        mTopicGroupViewModel = ViewModelProviders.of(getActivity()).get(TopicGroupViewModel.class);

        mTopicGroupViewModel.getTabSelectLiveData().observe(TopicGroupDetailFragment.this, value -> {
            // The tab live data is generic, so the value is cast back to TopicGroup. A null
            // selection is only logged and triggers no refresh.
            TopicGroup selectTopicGroup = (TopicGroup) value;
            if (selectTopicGroup != null) {
                Logger.d(TAG, "group name " + selectTopicGroup.groupName+ " id " + selectTopicGroup.id);
                mTopicGroupViewModel.refresh(selectTopicGroup.id);
            } else {
                Logger.e(TAG, "group is null");
            }
        });
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);

        RecyclerListLoaderLayout layout = (RecyclerListLoaderLayout) loaderLayout;
        // Data changes come only from tab selection, not from pull-to-refresh.
        layout.setEnableRefresh(false);
        layout.enableSkeletonScreen(false);
    }


    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        final ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // Two binders: ordinary topic rows and official group items.
        adapter.registerRenderer(new TopicListItemViewBinder(this));
        adapter.registerRenderer(new TopicGroupOfficialItemViewBinder());
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The loader belongs to the shared view model, so refresh calls from the tab observer act
        // on this list's data.
        return mTopicGroupViewModel.getLoader();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_group_loader_recycle_list;
    }
}
