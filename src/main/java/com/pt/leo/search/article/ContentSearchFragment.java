/*
 * Shows article search results as a feed list inside the search pager. The activity-scoped
 * SearchViewModel is fetched lazily by whichever of getFeedSource or createLoader runs first. It
 * supplies the feed source handed to each item type and the article search loader.
 * onActivityResult scrolls the list to a page index returned in result data for request 10200, and
 * onLoaderLayoutBound sets the white background and the empty-result view.
 */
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
import app.feed.FeedListFragmentBase;
import app.feed.binding.FeedItemMainAdapter;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.search.SearchViewModel;
import com.pt.leo.ui.loader.LoaderLayout;
import app.util.ResourceUtil;
import app.quickreply.BaseViewModel;

import lib.recycler.binder.CommentClickListener;

/**
 * Search 搜索文章
 */
public class ContentSearchFragment extends FeedListFragmentBase {

    protected SearchViewModel mArticleSearchViewModel;

    @Override
    public MultiTypeAdapter createAdapter() {
        // Image, gif and compact video items all get the same click listener, feed source, value 6
        // and animation tag.
        Context context = getContext();
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        CommentClickListener<FeedItem> itemViewClickListener = createClickListener();
        multiTypeAdapter.register(FeedItemMainAdapter.createImageItem(context, getFeedSource(), itemViewClickListener, 6, getAnimationTag()));
        multiTypeAdapter.register(FeedItemMainAdapter.createGifItem(context, getFeedSource(), itemViewClickListener, 6, getAnimationTag()));
        multiTypeAdapter.register(FeedItemMainAdapter.createCompactVideoItem(context, getFeedSource(), itemViewClickListener, 6, getAnimationTag()));
        return multiTypeAdapter;
    }

    @NonNull
    @Override
    public BaseViewModel getFeedSource() {
        // Must run while the fragment is attached, since getActivity supplies the scope for the
        // model.
        if (mArticleSearchViewModel == null) {
            mArticleSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }
        return mArticleSearchViewModel;
    }

    @Override
    public DataSource createLoader() {
        // Same lazy fetch as getFeedSource, so whichever runs first fills the field and the other
        // reuses it.
        if (mArticleSearchViewModel == null) {
            mArticleSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        }
        return mArticleSearchViewModel.getArticleSearchLoader();
    }

    @Override
    public int getPageType() {
        // Same value as the one passed to each item creator in createAdapter.
        return 6;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive before the list view exists; with no RecyclerView there is nothing
        // to scroll.
        if (recyclerView == null) {
            return;
        }

        // Only request code 10200 is handled here; any other code gets only the superclass
        // handling.
        if (requestCode == 10200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int pageIndex = data.getIntExtra("param_page_index", -1);
                // A missing extra defaults to -1, which skips scrolling; an index of 5 puts item 5
                // at the top with offset 0.
                if (pageIndex >= 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only a LinearLayoutManager offers scrollToPositionWithOffset, so other
                    // layout managers are left unscrolled.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pageIndex, 0);
                    }
                }
            }
            return;
        }
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);
        loaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The empty icon comes from the emptySearchIcon theme attribute, with ic_empty_search_bg
        // passed as the default.
        loaderLayout.setEmptyConfig(ResourceUtil.resolveAttrResId(getContext(), R.attr.emptySearchIcon, R.drawable.ic_empty_search_bg),
                0, getResources().getString(R.string.search_empty_content), null);
    }
}
