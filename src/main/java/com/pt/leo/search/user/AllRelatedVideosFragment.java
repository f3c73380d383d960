/*
 * Lists the videos related to one tag, drawn from that tag's AllRelatedVideosRepository, with a
 * hot/newest sort switch. onCreate reads tagId and pageSource from the arguments, puts the
 * repository in hot mode and builds a PageState that the adapter's binders and the floating sorter
 * share. When PageState's page number changes, the matching sort option's mode goes to the
 * repository and the list refreshes. The repository also pushes scroll positions that the list
 * jumps to, and onDestroy clears its scroll position and sort mode.
 */
package com.pt.leo.search.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.data.video.AllRelatedVideosRepository;
import app.analytics.Analytics;
import app.feed.binding.AllRelatedSortBinder;
import app.feed.binding.AllRelatedVideoContainerBinder;
import app.feed.binding.DividerItemBinder;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.feed.loader.TagDataSource;
import app.feed.sort.SortOptions.SortOption;
import app.feed.PageState;
import common.app.core.util.IdUtils;

import butterknife.BindView;

import com.pt.leo.R;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import com.pt.leo.ui.view.AllRelatedVideosSorterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllRelatedVideosFragment extends RecyclerListLoaderFragment {

  @BindView(R.id.floatingSorterView)
  public AllRelatedVideosSorterView mFloatingSorterView;

  /**
   * Order matters: index 0 is hot and index 1 is newest, and PageState's page number indexes this
   * list.
   */
  public List<SortOption> sortOptions = new ArrayList<>();

  public PageState viewModel;
  /**
   * "0" is kept when there are no arguments or they carry no tagId.
   */
  public String tagId = "0";
  public int pageSource;

  @Override
  public int getLayoutResId() {
    return R.layout.all_related_videos_list;
  }

  @Override
  public boolean isRefreshable() {
    return true;
  }

  @Nullable
  public String getEmptyText() {
    return null;
  }

  @Override
  public DataSource createLoader() {
    return new TagDataSource(AllRelatedVideosRepository.get(tagId));
  }

  @Override
  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
    super.onLoaderLayoutBound(loaderLayout);

    // Negative positions are ignored; otherwise the list jumps so the pushed position sits at the
    // top edge with offset 0.
    AllRelatedVideosRepository.get(tagId).getScrollPosition().subscribe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer integer) {
        if (integer < 0) {
          return;
        }

        if (recyclerView == null) {
          return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(integer, 0);
        }
      }
    });

    // Shows the floating sorter while scrolling back up, hides it while scrolling down
    ((RecyclerListLoaderLayout) loaderLayout).getRecyclerView().addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          // Distance scrolled since the last idle state or the last turn from scrolling down to
          // scrolling up; negative while moving up.
          public int totalDy;
          public int lastDy;

          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              totalDy = 0;
            }
          }

          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Resetting on a down-to-up turn means only the current upward stretch counts towards
            // the 150 threshold.
            if (lastDy > 0 && dy < 0) {
              totalDy = 0;
            }
            lastDy = dy;
            totalDy += dy;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
              return;
            }
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // MIN_VALUE marks "not known to be at the top", so every state except the first item
            // sitting flush at the top counts as scrolled.
            int top = Integer.MIN_VALUE;
            if (firstVisiblePosition == 0) {
              View child = layoutManager.findViewByPosition(firstVisiblePosition);
              if (child != null) {
                top = child.getTop();
              }
            }
            // Example: scrolling up from mid-list in steps of -60 gives totalDy -60, -120, -180,
            // so the sorter appears on the third step; with the first item flush at the top it
            // never appears, and any downward step over 10 px hides it.
            if (dy < 0 && (firstVisiblePosition != 0 || top != 0)) {
              if (mFloatingSorterView.getVisibility() != View.VISIBLE && Math.abs(totalDy) > 150) {
                mFloatingSorterView.setVisibility(View.VISIBLE);
              }
            } else {
              if (dy > 10) {
                mFloatingSorterView.setVisibility(View.GONE);
              }
            }
          }
        });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      tagId = bundle.getString("tagId", "0");
      pageSource = bundle.getInt("feedDetailEntranceType");
    }

    // Starts the repository in hot order, matching the first option, which is created marked as
    // selected.
    AllRelatedVideosRepository.get(tagId).setSortMode("hot");
    viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      @Override
      @NonNull
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The factory builds only PageState, so the unchecked cast holds as long as get asks for
        // that class.
        return (T) new PageState(pageSource, IdUtils.parseId(tagId));
      }
    }).get(PageState.class);

    sortOptions.add(new SortOption(getResources().getString(R.string.sort_hot), "hot", true));
    sortOptions.add(new SortOption(getResources().getString(R.string.sort_newest), "newest"));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both values live in the repository looked up by tagId, so they are reset here when the
    // fragment goes away.
    AllRelatedVideosRepository.get(tagId).setScrollPosition(null);
    AllRelatedVideosRepository.get(tagId).setSortMode(null);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mFloatingSorterView.bind(sortOptions, viewModel);

    // Reload the list with the selected sort mode
    viewModel.getPageNumber().subscribe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer page) {
        // Pages beyond the option list are ignored, so with two options only 0 and 1 change the
        // sort.
        if (page < sortOptions.size()) {
          AllRelatedVideosRepository.get(tagId).setSortMode(sortOptions.get(page).getSortMode());
          refreshData();
        }
      }
    });
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    viewModel.setVisibleToUser(false);
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    Map<String, String> params = new HashMap<>();
    params.put("page_source", String.valueOf(pageSource));
    params.put("page_type_tab_id", String.valueOf(viewModel.getTabId()));
    Analytics.logEventWithParams(getContext(), "all_related_videos_exposure",
        params);
    viewModel.setVisibleToUser(true);
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    // The container and sort binders get the same PageState as the floating sorter, and the sort
    // binder the same sortOptions list.
    adapter.register(new AllRelatedVideoContainerBinder(viewModel, tagId));
    adapter.register(new AllRelatedSortBinder(viewModel, sortOptions));
    adapter.register(new DividerItemBinder(R.dimen.related_video_divider_height));
    return adapter;
  }

}
