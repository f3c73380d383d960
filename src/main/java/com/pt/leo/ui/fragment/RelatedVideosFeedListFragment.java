/*
 * Shows a scrollable feed of videos related to a series or tag, with a back button and a title. In
 * onCreate the fragment reads its arguments, builds the feed view model, and derives the
 * related-videos info for the row currently at the top of the list. A scroll listener writes that
 * row's index into visiblePosition; combined with the item list, it drives the title text and,
 * when the info changes from one non-null value to another, the per-tag repository. Loading starts
 * on the first lazy view init.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pt.leo.data.video.AllRelatedVideosRepository;
import app.analytics.Analytics;
import app.feed.loader.MultiTypeAdapter;
import app.feed.binding.FeedItemMainAdapter;
import app.feed.FeedListFragmentBase;
import app.feed.SeriesFeedViewModel;
import app.feed.item.FeedItemViewModel;
import app.feed.item.HeaderItem;
import app.feed.item.ListItem;
import app.util.hmac.DisplayUtil;
import app.quickreply.BaseViewModel;
import app.livedata.CombinedLiveData;
import app.livedata.MutableLiveData2;
import app.livedata.PreviousValueLiveData;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.ui.itemview.RelatedVideosMoreItemBinder;
import com.pt.leo.ui.itemview.RelatedVideosTitleViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;

import lib.recycler.binder.CommentClickListener;

import java.util.HashMap;
import java.util.Map;

import me.leo.ui.widget.recyclerview.AutoPlayRecyclerView;

public class RelatedVideosFeedListFragment extends FeedListFragmentBase {

    /**
     * Filled from the fragment arguments in onCreate; with no arguments all three stay null, while
     * a bundle without a tag key gives tagId the value "0".
     */
    public String seriesId;
    public String tagId;
    public String seriesTitle;
    @BindView(R.id.back)
    public View mBackView;
    @BindView(R.id.title)
    public TextView mTitle;

    public CombinedLiveData<RelatedVideos> relatedVideosData;
    public PreviousValueLiveData<RelatedVideos> currentVideoData;
    /**
     * Starts empty, so the derived related-videos value is null until the first scroll callback
     * reports a position.
     */
    public MutableLiveData2<Integer> visiblePosition = new MutableLiveData2<>();

    @NonNull
    @Override
    public BaseViewModel getFeedSource() {
        return pageViewModel;
    }

    @Override
    public int pageTypeFromPath(String path) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Page type 26 is used both when there are no arguments and when the entrance-type key
            // is absent.
            return 26;
        }
        return bundle.getInt("feedDetailEntranceType", 26);
    }

    @Override
    public void ensureLoaderLayout() {
        // The related-videos loader layout is set on the stub before the base method runs; when
        // the stub is null, only the base behavior applies.
        if (mLoaderLayoutStub != null) {
            mLoaderLayoutStub.setLayoutResource(R.layout.recycler_list_loader_layout_related);
        }
        super.ensureLoaderLayout();
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes the list uses a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView(RelatedVideosFeedListFragment.this).getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // A negative result (no row fully visible, for example a row taller than the
                // viewport) falls back to the first partly visible row; an empty list still yields
                // a negative index, which the mapping below rejects.
                if (firstVisiblePosition < 0) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                }
                visiblePosition.setValue(firstVisiblePosition);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            seriesId = bundle.getString("series_id", null);
            seriesTitle = bundle.getString("series_title", null);
            tagId = bundle.getString("tagId", "0");
        }
        // Ensures the view model factory receives a non-null params map.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        // The factory only runs when the provider has no SeriesFeedViewModel for this fragment
        // yet; otherwise the existing instance is returned.
        if (pageViewModel == null) {
         pageViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {

             @NonNull
             @Override
             public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                 // The requested class is ignored and a SeriesFeedViewModel is always built, using
                 // the page key, extra params, page type and the series and tag ids read above.
                 return (T)new SeriesFeedViewModel(getPageKey(RelatedVideosFeedListFragment.this), getExtraParams(RelatedVideosFeedListFragment.this), getPageType(), seriesId, tagId);
            }
        }).get(SeriesFeedViewModel.class);
        }

        // Related-videos info of the item at the visible position; a header item takes it from the item after it
        relatedVideosData = new CombinedLiveData<>(pageViewModel.createDataSource().getItemList(), visiblePosition, (listItems, input) -> {
                // Out-of-range positions give null: with 5 items, input 5 or -1 returns null.
                if (listItems == null || input == null || input < 0 || input >= listItems.size()) {
                    return null;
                }
                ListItem list = listItems.get(input);
                if (list instanceof FeedItemViewModel) {
                    return ((FeedItemViewModel) list).feedItem.relateInfo;
                } else if (list instanceof HeaderItem) {
                    // A header at index 2 followed by a feed item at 3 yields item 3's info; a
                    // header in the last slot, or one followed by another header, yields null.
                    if (input+1 < listItems.size() && listItems.get(input + 1) instanceof FeedItemViewModel) {
                        return ((FeedItemViewModel) listItems.get(input + 1)).feedItem.relateInfo;
                    }
                }
                return null;
        });

         relatedVideosData.observeValue(this, new Observer<RelatedVideos>() {
            @Override
            public void onChanged(RelatedVideos relatedVideos) {
                // Null info or an empty title keeps the title already shown.
                if (relatedVideos != null && !TextUtils.isEmpty(relatedVideos.title)) {
                    mTitle.setText(relatedVideos.title);
                }
            }
        });

        // Wraps the derived value so observers receive both the previous and the current value.
        currentVideoData = new PreviousValueLiveData<>(relatedVideosData);

        currentVideoData.observePair(this, new PreviousValueLiveData.PairObserver<RelatedVideos>() {
            @Override
            public void onPairChanged(RelatedVideos old, RelatedVideos current) {
                // The first value has no predecessor and changes to or from null are ignored, so
                // the repository is only updated when one non-null info is replaced by a different
                // one.
                if (old != null && current != null && !old.equals(current)) {
                    AllRelatedVideosRepository relatedVideosRepository = AllRelatedVideosRepository.getInstance(tagId);
                    relatedVideosRepository.setCurrentRelatedVideos(current);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        // Null title or id values are put into the map as they are.
        params.put("series_title", seriesTitle);
        params.put("series_id", seriesId);
        Analytics.logEventWithParamsAndEntrance(getContext(), "related_videos_feed_exposure", params, pageViewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the fragment's root sits in a FrameLayout; the top margin equals the
        // status bar height.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = DisplayUtil.getStatusBarHeight(view.getContext());
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        // The argument title is shown first; the observer in onCreate replaces it once a row with
        // a non-empty title becomes visible.
        mTitle.setText(seriesTitle);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Data is fetched on the first lazy initialization of the view, not in onCreate.
        refreshData();
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        // All three feed-item binders share one click listener; the last two binders render the
        // "more" and title rows.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        CommentClickListener<FeedItem> feedItemViewClickListener = createClickListener();
        adapter.register(FeedItemMainAdapter.createCompactVideoItem(getContext(),pageViewModel, feedItemViewClickListener, getPageType(), getAnimationTag()));
        adapter.register(FeedItemMainAdapter.createGifItem(getContext(), pageViewModel, feedItemViewClickListener, getPageType(), getAnimationTag()));
        adapter.register(FeedItemMainAdapter.createImageItem(getContext(),pageViewModel, feedItemViewClickListener, getPageType(), getAnimationTag()));
        adapter.register(new RelatedVideosMoreItemBinder(pageViewModel));
        adapter.register(new RelatedVideosTitleViewBinder());
        return adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_related_videos_feed_list;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    /**
     * The static accessors let the anonymous factory and the scroll listener reach fields of this
     * fragment.
     */
    public static String getPageKey(RelatedVideosFeedListFragment relatedVideosFeedListFragment) {
        return relatedVideosFeedListFragment.url;
    }

    public static Map getExtraParams(RelatedVideosFeedListFragment relatedVideosFeedListFragment) {
        return relatedVideosFeedListFragment.extraParams;
    }

    public static AutoPlayRecyclerView getRecyclerView(RelatedVideosFeedListFragment relatedVideosFeedListFragment) {
        return relatedVideosFeedListFragment.recyclerView;
    }
}
