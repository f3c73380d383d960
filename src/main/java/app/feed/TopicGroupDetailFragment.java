/*
 * List of topics for the selected topic group. It reads an activity-scoped TopicGroupHolder, so
 * every fragment of the same activity sees the same holder; each non-null group it publishes
 * selects that group's index, and the holder's pager feeds the list. Loading more and refresh are
 * disabled, and when the loader reaches state 2 the list scrolls to the top, shifted up by the
 * header height.
 */
package app.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.feed.binding.TopicGroupOfficialAdapter;
import app.feed.binding.TopicListAdapter;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;

public class TopicGroupDetailFragment extends RecyclerListLoaderFragment {

  public static final String TAG = "TopicGroupDetail";
  public TopicGroupHolder viewModel;

  @Override
  public DataSource createLoader() {
    // viewModel is set in onCreate, before onActivityCreated calls showLoader.
    return viewModel.getPager();
  }

  @Override
  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
    super.onLoaderLayoutBound(loaderLayout);
    RecyclerListLoaderLayout layout = (RecyclerListLoaderLayout) loaderLayout;
    layout.setEnableLoadMore(false);
    layout.setRefreshEnabled(false);
  }

  @Override
  public void onLoaderStateChanged(int oldState, int newState) {
    super.onLoaderStateChanged(oldState, newState);
    if (newState == 2) {
      int titleDimen = hostContext.getResources()
          .getDimensionPixelSize(R.dimen.snap_header_view_height);
      LinearLayoutManager layoutManager = (LinearLayoutManager) loaderLayout.getRecyclerView()
          .getLayoutManager();
      // An offset of -titleDimen places item 0 that many pixels above the top of the list.
      layoutManager.scrollToPositionWithOffset(0, -titleDimen);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    showLoader();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_topic_group_detail;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(getActivity()).get(TopicGroupHolder.class);
    // The observer is bound to this fragment's lifecycle; a null group is only logged and leaves
    // the selection as it was.
    viewModel.getGroupLiveData().observe(this, obj -> {
      TopicGroup group = (TopicGroup) obj;
      if (group != null) {
        Logger.debug(TAG, "group name " + group.groupName + " id " + group.id);
        viewModel.selectIndex(group.id);
      } else {
        Logger.error(TAG, "group is null");
      }
    });
  }

  @Override
  public MultiTypeAdapter createAdapter() {
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    adapter.add(new TopicListAdapter(this));
    adapter.add(new TopicGroupOfficialAdapter());
    return adapter;
  }

  @Override
  public String getTitle() {
    return null;
  }
}
