/*
 * Search result page that lists matching user profiles from the activity-wide SearchViewModel.
 * When a finished search comes back empty, it places a child fragment of related videos in its
 * container. onCreate subscribes to keyword changes, which put the loader layout back into state
 * 0, and to the item list, which decides whether that child is shown or removed. The show and hide
 * paths touch fragmentContainer and stickyNavLayout, and ensureLoaderLayout is where both views
 * are looked up.
 */
package app.search.result;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.feed.ProfileViewModel;
import app.util.ResourceUtil;

import com.pt.leo.R;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import com.pt.leo.ui.widget.StickyNavLayout;

/**
 * 搜索结果页面
 */

public class SearchResultFragment extends RecyclerListLoaderFragment {
    public SearchViewModel searchViewModel;
    public View fragmentContainer;
    public ProfileViewModel userSearchViewModel;
    public StickyNavLayout stickyNavLayout;
    public RelatedVideosContainerFragment relatedVideosFragment;

    /**
     * Builds the arguments for a new related-videos child, with both enable_fab_refresh and
     * need_login set to false.
     */
    private Bundle createFragmentArgs(){
        Bundle args = new Bundle();
        args.putBoolean("enable_fab_refresh", false);
        args.putBoolean("need_login", false);
        return args;
    }

    private void hideRelatedVideos(){
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }

        if (relatedVideosFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the host state has
            // been saved, where a plain commit would throw.
            getChildFragmentManager().beginTransaction()
                    .remove(relatedVideosFragment)
                    .commitAllowingStateLoss();
            relatedVideosFragment = null; // a removed list keeps no adapter: the next show adds a new one
        }
    }

    private void showRelatedVideos(){
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        // The child is created lazily and reused while it stays in place, so repeated empty
        // results do not stack new instances.
        if (relatedVideosFragment == null) {
            relatedVideosFragment = new RelatedVideosContainerFragment();
            relatedVideosFragment.setArguments(createFragmentArgs());
        }

        // The first show attaches the child into fragment_container. If it is already attached,
        // its list is only scrolled back to the first row.
        if (!relatedVideosFragment.isAdded()) {
            loadRootFragment(R.id.fragment_container, relatedVideosFragment);
        } else {
            LoaderLayout loaderLayout = relatedVideosFragment.getLoaderLayout();
            if (loaderLayout instanceof RecyclerListLoaderLayout) {
                RecyclerView recyclerView = ((RecyclerListLoaderLayout) loaderLayout).getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }

        // Resets the sticky layout's scroll to the origin each time the related videos are shown.
        stickyNavLayout.scrollTo(0, 0);
    }

    @Override
    public DataSource createLoader() {
        // The list uses the activity-scoped data source, so loads started through SearchViewModel
        // elsewhere fill this page too.
        return searchViewModel.getDataSource();
    }

    @Override
    public void ensureLoaderLayout() {
        if (mLoaderLayoutStub != null) {
            mLoaderLayoutStub.setLayoutResource(R.layout.content_search_loader_layout);
        }

        super.ensureLoaderLayout();
        // Both views are looked up inside the loader layout that super has just prepared, and they
        // stay null if that layout lacks those ids.
        fragmentContainer = loaderLayout.findViewById(R.id.fragment_container);
        stickyNavLayout = loaderLayout.findViewById(R.id.sticky_nav_layout);
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);
        loaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
        loaderLayout.setEmptyConfig(
                ResourceUtil.resolveAttrRes(getContext(), R.attr.emptySearchIcon, R.drawable.ic_empty_search_bg),
                0,
                getResources().getString(R.string.search_empty_content),
                null);
        if (searchViewModel.getDataSource().isLoading()) {
            // keep the rebuilt layout in the loading state while data is still loading
            if (this.loaderLayout != null) {
                this.loaderLayout.updateState(0);
            }
        }
    }

    @Override
    public void onLoaderStateChanged(int prevState, int curState) {
        super.onLoaderStateChanged(prevState, curState);
        if (curState == 0) {
            if (loaderLayout != null) {
                loaderLayout.hideContent();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this fragment and others in the same activity see the same
        // keyword and data source.
        searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        searchViewModel.getKeywordLiveData().subscribe(this, word -> {
            if (loaderLayout != null) {
                loaderLayout.updateState(0);
            }
        });

        searchViewModel.getDataSource().getItemsLiveData().subscribe(this, items -> {
            // Example: a finished search that returns zero items shows the related videos. A
            // non-empty list, a null list, a load still running or a missing container all remove
            // them.
            if (items != null && items.isEmpty() && fragmentContainer != null && !searchViewModel.getDataSource().isLoading()) {
                showRelatedVideos();
            } else {
                hideRelatedVideos();
            }
        });
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        // The profile view model is scoped to this fragment and shared by every bound user row.
        userSearchViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new UserSearchBinder(userSearchViewModel));
        return adapter;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
