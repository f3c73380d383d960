/*
 * Two-column grid variant of the topic detail list: it takes its data from the view model's topic
 * source, enables refresh, and shows every item with one small-item layout. Tapping an item opens
 * a vertical list fragment at that position through the parent fragment and hands it the same
 * repository, so both screens share the loaded data. GridSpacingDecoration adds a top gap to every
 * cell and horizontal gaps that depend on the column.
 */
package app.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.binding.FeedItemTopicSmallAdapter;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import com.pt.leo.repository.FeedListRepository;
import app.ui.base.BaseFragment;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemTopicSmallModelViewHolder;
import com.pt.leo.ui.vertical.VerticalTopicListFragment;

public class TopicDetailGridFragment extends TopicDetailFragment {

  public static final int INITIAL_INDEX = 0;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_topic_unfollowed;
  }

  @Override
  public DataSource createLoader() {
    // Unlike the parent, the request always carries recType ("2" for "recommended", "1" otherwise)
    // and contentType "0"; a source already held by the view model is returned unchanged.
    return getTopicViewModel().getTopicSource(getTopic(), getTopicUrl());
  }

  public FeedListRepository getPageInfo() {
    return getTopicViewModel().getDataSourceInfo();
  }

  @Override
  public boolean isRefreshable() {
    return true;
  }

  @Override
  public RecyclerView.ItemDecoration createItemDecoration() {
    return new GridSpacingDecoration(getContext());
  }

  @Override
  public RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), 2);
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    Context context = getContext();

    MultiTypeAdapter primaryAdapter = new MultiTypeAdapter();
    FeedItemTopicSmallModelViewHolder.OnItemClickListener listener =
        new FeedItemTopicSmallModelViewHolder.OnItemClickListener() {

      @Override
      public void onItemClick(FeedItem item, int position) {
        if (item != null) {
          Fragment parentFragment = getParentFragment();
          // The new screen starts only when the parent is a BaseFragment; otherwise, and for a
          // null item, the tap does nothing.
          if (parentFragment instanceof BaseFragment) {
            VerticalTopicListFragment fragment =
                VerticalTopicListFragment.newInstance(getTopic(), position);
            fragment.setFeedRepository(getPageInfo());
            ((BaseFragment) parentFragment).start(fragment);
          }
        }
      }
    };
    primaryAdapter.add(
        FeedItemTopicSmallAdapter.create(context, getPageType(), listener));

    return primaryAdapter;
  }

  public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int topOffset;
    public int sideSpacing;

    public GridSpacingDecoration(Context context) {
      // The top gap is twice the padding_middle dimension; the side gap is read as a pixel offset
      // from a dimension resource.
      topOffset = context.getResources().getDimensionPixelOffset(R.dimen.padding_middle) * 2;
      sideSpacing = context.getResources().getDimensionPixelOffset(R.dimen.small_video_item_width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      if (parent == null || view == null) {
        return;
      }

      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
        return;
      }

      int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
      outRect.set(0, topOffset, 0, 0);
      if (spanCount > 1) {
        // With 2 spans, position 0 is column 0 and gets a right gap, and position 3 is column 1
        // and gets a left gap; with 3 spans, position 4 is column 1 and gets both. A position of
        // -1 gives column -1 and takes the both-sides branch.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        if (column == INITIAL_INDEX) {
          outRect.right = sideSpacing;
        } else if (column == spanCount - 1) {
          outRect.left = sideSpacing;
        } else {
          outRect.left = outRect.right = sideSpacing;
        }
      }
    }
  }
}
