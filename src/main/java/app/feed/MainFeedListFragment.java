/*
 * Shows a main feed list for one page type and optional tag, and reloads it once it has sat for
 * more than twelve hours since its last load. lastLoadTime is set when the loader reaches state 2
 * and is kept across recreation through the saved-state bundle. loadData and onResume check it to
 * choose a full refresh over a normal load. An activity-scoped MainFeedViewModel, fetched in
 * onCreate, holds the refresh trigger, the loading flag that gates autoplay, and the current
 * fragment, so onCreate must run before refresh, binding or visibility callbacks. EventBus
 * feedback events remove the matching item from the page repository.
 */
package app.feed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.BaseViewModel;
import com.pt.leo.repository.FeedListRepository;
import app.storage.db.FeedEvents;
import app.util.AppSettings;
import app.util.FeedPageTypes;

import com.pt.leo.R;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFeedListFragment extends FeedListFragmentBase {

    public static final String TAG4 = "MainFeedListFragment";

    public static final String LAST_LOAD_TIME_KEY = "last_load_time";

    // 待机时间超过一定时长，需要重新加载数据
    public static final long CACHE_EXPIRY_MILLIS = TimeUnit.HOURS.toMillis(12);

    public MainFeedViewModel viewModel;

    // 记录当前页面最后一次加载时间
    public long lastLoadTime;

    /**
     * @return 是否已经失效，需要进行刷新
     */
    private boolean isCacheExpired() {
        // A zero lastLoadTime means no load has finished, and that never counts as expired;
        // otherwise a load 13 hours ago gives 13h > 12h and returns true, while 11 hours gives
        // false.
        return lastLoadTime != 0 && System.currentTimeMillis() - lastLoadTime > CACHE_EXPIRY_MILLIS;
    }

    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        // Also fires the shared view model's refresh event; viewModel is only set in onCreate, so
        // this must not run before it.
        viewModel.refreshEvent.trigger();
    }

    @Override
    public boolean isAutoPlayEnabled() {
        if (viewModel != null) {
            // Autoplay is held off while the shared view model reports loading; otherwise the base
            // rule decides.
            return !viewModel.getLoading().getValue() && super.isAutoPlayEnabled();
        }
        return super.isAutoPlayEnabled();
    }

    @Override
    public String getAnimationTag() {
        Bundle bundle = getArguments();
        String tagId = bundle != null ? bundle.getString("tagId", "") : "";
        int pageType = getPageType();
        // Joins page type and tag id, e.g. type 3 with tag "abc" gives "3_abc"; with no arguments
        // or no tag it gives "3_".
        return String.format(Locale.getDefault(), "%d_%s", pageType, tagId);
    }

    @NonNull
    @Override
    public BaseViewModel getFeedSource() {
        return pageViewModel;
    }

    @Override
    public DataSource createLoader() {
        return pageViewModel.createDetailDataSource();
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout ll) {
        super.onLoaderLayoutBound(ll);
        // The cast requires the bound layout to be a RecyclerListLoaderLayout.
        RecyclerListLoaderLayout rlll = (RecyclerListLoaderLayout) ll;
        rlll.setSkeletonScreenLayout(R.layout.loader_list_main_skeleton_layout);
        // The prefetch count of three is set only when the list uses a LinearLayoutManager.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).setInitialPrefetchItemCount(3);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only while this fragment is visible does the last visible position become the
                // page view model's selected index, so hidden pages do not overwrite it.
                if (lm != null && MainFeedListFragment.this.isVisible()) {
                    int position = lm.findLastVisibleItemPosition();
                    pageViewModel.setSelectedIndex(position);
                }
            }
        });

        // When loading ends on the current page, autoplay is turned on if the user setting allows
        // it; the observer follows this fragment's lifecycle.
        viewModel.getLoading().observe(this, loading -> {
            if (isCurrentPage() && !loading && AppSettings.isAutoPlayEnabled()) {
                recyclerView.setAutoPlay(true);
            }
        });
    }

    @Override
    public void onLoaderStateChanged(int prevState, int newState) {
        super.onLoaderStateChanged(prevState, newState);
        // Stamps the time only for loader state 2, the value that isCacheExpired later compares
        // against.
        if (newState == 2) {
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public String getTagId() {
        // Gives the text "null" when onCreate found no tagId in the arguments.
        return String.valueOf(extraParams.get("tagId"));
    }

    public FeedPageViewModel getPresenter() {
        return pageViewModel;
    }

    @Override
    public FeedListRepository getFeedRepo() {
        return pageViewModel.getFeedRepo();
    }

    @Override
    public void loadData() {
        // A stale page is fully refreshed instead of taking the base load path.
        if (isCacheExpired()) {
            refreshData();
        } else {
            super.loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The guard keeps a repeated onCreate from registering this subscriber twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // tagId is copied into extraParams before super.onCreate, so it is already present while
        // the base creation runs.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            String tagId = arguments.getString("tagId");
            if (tagId != null) {
                extraParams.put("tagId", tagId);
            }
        }

        super.onCreate(savedInstanceState);

        initViewModel();

        // Scoped to the activity, so every fragment of that activity shares this MainFeedViewModel
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(MainFeedViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemDeleted(FeedEvents.FeedbackSubmittedEvent event) {
        // Runs on the main thread; pages whose type is not a feed type ignore the event.
        if (!FeedPageTypes.isFeedPageType(getPageType())) return;

        // An empty item id or a missing repository skips the removal.
        if (!TextUtils.isEmpty(event.getItemId()) && pageViewModel != null && pageViewModel.feedRepo != null) {
            pageViewModel.feedRepo.removeFeedItem(event.getItemId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to a page idle for more than twelve hours refreshes it.
        if (isCacheExpired()) {
            triggerRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(LAST_LOAD_TIME_KEY, lastLoadTime);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // getLong yields 0 when the key is absent, which isCacheExpired treats as never
            // loaded.
            lastLoadTime = savedInstanceState.getLong(LAST_LOAD_TIME_KEY);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Analytics.logEventWithLabel(getContext(), "main_feed_list_exposure", getTagId());
        // Records this fragment as the current one in the activity-wide view model.
        viewModel.setCurrentFragment(this);

    }

    @Override
    public MultiTypeAdapter createAdapter() {
        return createItemBinders();
    }
}
