/*
 * Shows a topic's videos as a two-column grid. The loader comes from the view model's small-video
 * branch, and the spacing comes from MGridDivider. Tapping an item opens a
 * VerticalTopicListFragment through the parent fragment. That fragment is given the clicked
 * position and this page's feed repository, so it can page through the same data.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import com.pt.leo.repository.FeedListRepository;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.itemview.FeedItemTopicSmallModelBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.vertical.VerticalTopicListFragment;

public class TopicDetailSmallVideoFragment extends TopicDetailFragment {

    /**
     * Same value as the contentType the view model's small-video loader sends.
     */
    public static final int CONTENT_TYPE = 0;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        FeedItemTopicSmallModelBinder smallModelBinder =
                FeedItemTopicSmallModelBinder.createVideoSmallModeViewBinder(
                        context,
                        getEntranceType(),
                        (feedItem, position) -> {
                            // Navigation happens only when the parent is a BaseFragment; otherwise
                            // the tap is ignored.
                            if (feedItem != null) {
                                Fragment parentFragment = getParentFragment();
                                if (parentFragment instanceof BaseFragment) {
                                    VerticalTopicListFragment verticalTopicListFragment = VerticalTopicListFragment.newInstance(getTopic(), position);
                                    // Hands over the repository behind this grid, so the vertical
                                    // list continues from the items already loaded.
                                    verticalTopicListFragment.setParentFeedListRepository(getPageFeedListRepository());
                                    ((BaseFragment) parentFragment).start(verticalTopicListFragment);
                                }

                            }
                        }
                );


        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(smallModelBinder);
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // This and getLoader share one loader slot in the view model, so whichever is built first
        // is the one returned.
        return getTopicDetailViewModel().getSmallVideoModelLoader(getTopic(), getTopicType());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new MGridDivider(getContext());
    }

    /**
     * Adds spacing between grid cells. It assumes every item occupies one span, because columns
     * are found by position modulo span count.
     */
    public static class MGridDivider extends RecyclerView.ItemDecoration {

        private int verLineHeight;
        private int horLineWidth;

        public MGridDivider(Context context) {
            // The top gap is twice the vertical margin dimension.
            verLineHeight = 2 * context.getResources().getDimensionPixelOffset(R.dimen.topic_detail_item_smallvideomodel_ver_margin);
            horLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.topic_detail_item_smallvideomodel_hor_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent == null || view == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
                return;
            }
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

            // Every item gets the top gap. Side insets are added only when there is more than one
            // column.
            outRect.set(0, verLineHeight, 0, 0);

            if (spanCount <= 1) {
                return;
            }

            // For example, with 2 columns, position 5 gives 5 % 2 = 1, the right column, so it
            // gets a left inset. With 3 columns, index 1 is a middle cell and gets both insets.
            int itemIndex = parent.getChildAdapterPosition(view) % spanCount;
            if (itemIndex == 0) { // 左边
                outRect.right = horLineWidth;
            } else if (itemIndex == spanCount - 1) { // 右边
                outRect.left = horLineWidth;
            } else {
                outRect.left = outRect.right = horLineWidth;
            }
        }
    }

    /**
     * 获取页面数据repository
     */
    public FeedListRepository getPageFeedListRepository() {
        // The loader must already exist, through createLoader, or the view model dereferences a
        // null loader.
        return getTopicDetailViewModel().getFeedListRepository();
    }

    @Override
    protected boolean disAllowDragToRefresh() {
        // Turns off drag to refresh for the grid.
        return true;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_smallvideomodel_detail;
    }
}
