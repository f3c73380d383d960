package com.pt.leo.search.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.search.SearchViewModel;
import com.pt.leo.ui.fragment.FeedListFragment;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import app.util.ResourceUtil;
import com.pt.leo.viewmodel.BasicViewModel;

import me.leo.recyclerviewadaper.ItemViewClickListener;

/**
 * Search 搜索文章
 */
public class ContentSearchFragment extends FeedListFragment {

    protected SearchViewModel mArticleSearchViewModel;

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter multiTypeAdapter = new ItemModelPagingAdapter();
        ItemViewClickListener<FeedItem> itemViewClickListener = goDetailActivityClickListener();
        multiTypeAdapter.registerRenderer(FeedItemMainBinder.createArticleViewBinder(context, getBasicViewModel(), itemViewClickListener, 6));
        multiTypeAdapter.registerRenderer(FeedItemMainBinder.createPictureViewBinder(context, getBasicViewModel(), itemViewClickListener, 6));
        multiTypeAdapter.registerRenderer(FeedItemMainBinder.createVideoViewBinder(context, getBasicViewModel(), itemViewClickListener, 6));
        return multiTypeAdapter;
    }

    @NonNull
    @Override
    protected BasicViewModel getBasicViewModel() {
        if (mArticleSearchViewModel == null) {
            mArticleSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }
        return mArticleSearchViewModel;
    }

    @Override
    protected ItemModelLoader createLoader() {
        if (mArticleSearchViewModel == null) {
            mArticleSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }
        return mArticleSearchViewModel.getArticleSearchLoader();
    }

    @Override
    protected int getEntranceType(String orderBy) {
        return 6;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRecyclerView == null) {
            return;
        }

        if (requestCode == 10200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int pageIndex = data.getIntExtra("param_page_index", -1);
                if (pageIndex >= 0) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pageIndex, 0);
                    }
                }
            }
            return;
        }
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
        loaderLayout.setEmptyViewData(ResourceUtil.resolveAttrResId(getContext(), R.attr.emptySearchIcon, R.drawable.ic_empty_search_bg),
                0, getResources().getString(R.string.search_empty_content), null);
    }
}
