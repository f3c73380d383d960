/*
 * Shows a user's feed items, with the kind of list chosen by mUrl: content, comments, likes or
 * favorites. onCreate reads the user id, then creates a fragment-scoped UserInfoListViewModel from
 * mUrl, the user id and the entrance type. That ViewModel builds a FeedListRepository carrying
 * destUserId and, lazily, a FeedListLoader over it. It also listens on EventBus for DeleteContent
 * events and removes deleted items from the repository. The adapter renders article, picture and
 * video items through three binders that share the ViewModel and the entrance type. As in the
 * comment list, the end of a refresh animation reloads the parent's shared profile data.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.data.DeleteContent;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.FeedListLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import app.util.ResourceUtil;
import com.pt.leo.viewmodel.BasicViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoListFragment extends FeedListFragment {
    protected String mUserId;
    private UserInfoListViewModel mUserInfoListViewModel;
    private UserInfoViewModel mUserInfoViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("userId");
        }
        // The factory runs only when this fragment has no UserInfoListViewModel yet. After
        // recreation, the existing instance keeps the url and user id it was built with.
        mUserInfoListViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        // getEntranceType() switches on mUrl, so mUrl must already be set when
                        // this runs.
                        return (T) new UserInfoListViewModel(mUrl, mUserId, getEntranceType());
                    }
                }).get(UserInfoListViewModel.class);

        // Only a UserInfoFragment parent provides the shared profile ViewModel; otherwise
        // refreshes do not reload the profile.
        if(getParentFragment() instanceof UserInfoFragment){
            mUserInfoViewModel = ViewModelProviders.of(getParentFragment()).get(UserInfoViewModel.class);
        }
        setPageName(mUrl);
    }

    @NonNull
    @Override
    protected BasicViewModel getBasicViewModel() {
        // The base class gets this list ViewModel, so its feed handling runs on the user-filtered
        // repository.
        return mUserInfoListViewModel;
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // All three binders receive the same ViewModel and entrance type, so each item type
        // reports the same entrance.
        adapter.registerRenderer(FeedItemMainBinder.createUserInfoArticleViewBinder(context, mUserInfoListViewModel, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createUserInfoPictureViewBinder(context, mUserInfoListViewModel, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createUserInfoVideoViewBinder(context, mUserInfoListViewModel, getEntranceType()));
        return adapter;
    }

    /**
     * 根据页面地址确定入口类型
     */
    @Override
    protected int getEntranceType() {
        // For example, "/user/userLike" gives 9 and "/favorite/list" gives 10. Any url not listed
        // falls through and returns 0.
        int typeId = 0;
        switch (mUrl) {
            case "/user/userContent":
                typeId = 7;
                break;
            case "/user/userComment":
                typeId = 8;
                break;
            case "/user/userLike":
                typeId = 9;
                break;
            case "/favorite/list":
                typeId = 10;
                break;
        }
        return typeId;
    }

    @Override
    protected boolean disAllowDragToRefresh() {
        return false;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        // Only the favorites list replaces the empty view data; every other url keeps what the
        // base setup gives it.
        if(mUrl.equals("/favorite/list")){
            loaderLayout.setEmptyViewData(ResourceUtil.resolveAttrResId(getContext(), R.attr.emptyFavorityIcon, R.drawable.ic_empty_favorite_bg),
                    0,
                    getResources().getString(R.string.empty_favorite),
                    null);
        }
        super.onInitLoaderLayout(loaderLayout);
        // The refresh listener is installed after the base setup has run.
        loaderLayout.setRefreshStateListener(new LoaderLayout.RefreshStateListener() {
            @Override
            public void onRefreshAnimFinish(LoaderLayout loaderLayout) {
                if (mUserInfoViewModel != null) {
                    mUserInfoViewModel.loadUserData(mUserId);
                }
            }
        });
    }

    /**
     * A feed ViewModel limited to one user. It swaps the base repository for one with a destUserId
     * parameter and keeps that repository in sync with deletions made elsewhere.
     */
    private final static class UserInfoListViewModel extends FeedListViewModel {
        private String mUrl;
        private String mUserId;
        FeedListLoader mFeedListLoader;
        public UserInfoListViewModel(String url, String userId, int entranceType) {
            // The base class gets null for its second argument. The next lines then replace
            // mFeedListRepository with one that carries the user filter.
            super(url, null, entranceType);
            mUrl = url;
            mUserId = userId;
            Map<String, String> params = new HashMap<>();
            // Holds whatever mUserId is, including null when the fragment had no arguments.
            params.put("destUserId", mUserId);
            mFeedListRepository = new FeedListRepository(mUrl, params);
            // EventBus throws if the same subscriber registers twice, so registration happens only
            // when it is missing.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public FeedListLoader getLoader() {
            // Created once and built on mFeedListRepository, so the loader sees the destUserId
            // parameter and any deletions.
            if(mFeedListLoader==null){
                Map<String, String> filter = new HashMap<>();
                filter.put("destUserId", mUserId);
                mFeedListLoader = new FeedListLoader(mFeedListRepository);
            }
            return mFeedListLoader;
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            // Unregistering lets the bus drop its reference to the cleared ViewModel and stops
            // delete events from reaching it.
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * Events are delivered on the main thread. An event with a null or empty id is ignored,
         * and any other id is removed from the repository.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void deleteContentMessage(DeleteContent deleteContent) {
            if (deleteContent != null && !TextUtils.isEmpty(deleteContent.getId())) {
                if (mFeedListRepository != null) {
                    mFeedListRepository.deleteItem(deleteContent.getId());
                }
            }
        }
    }
}
