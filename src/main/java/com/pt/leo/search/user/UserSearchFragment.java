/*
 * Lists user search results, with one row renderer per user. The row renderer gets a
 * fragment-scoped UserInfoViewModel, while the loader comes from the activity-scoped
 * SearchViewModel. Because of that, a refresh with a new search key on that model reaches this
 * list. Empty results show a white background with the user-search empty message, and autoplay is
 * off.
 */
package com.pt.leo.search.user;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.search.SearchViewModel;
import com.pt.leo.ui.fragment.UserInfoViewModel;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import app.util.ResourceUtil;

public class UserSearchFragment extends RecyclerListLoaderFragment {

    private UserInfoViewModel mUserInfoViewModel;
    private SearchViewModel mUserSearchViewModel;

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
        loaderLayout.setEmptyViewData(ResourceUtil.resolveAttrResId(getContext(), R.attr.emptySearchIcon, R.drawable.ic_empty_search_bg),
                0, getResources().getString(R.string.search_empty_user), null);
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        // Scoped to this fragment, so each instance has its own UserInfoViewModel, shared by all
        // of its rows.
        mUserInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        ItemModelPagingAdapter multiTypeAdapter = new ItemModelPagingAdapter();
        multiTypeAdapter.registerRenderer(new UserSearchListItemViewBinder(mUserInfoViewModel));
        return multiTypeAdapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The activity scope yields the same SearchViewModel as other fragments of this activity
        // that request it, so its refresh updates this loader.
        mUserSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        return mUserSearchViewModel.getUserSearchLoader();
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }
}
