/*
 * Shows one user's comments as a paged list inside a user profile screen. onCreate reads the user
 * id from the arguments, and createLoader then hands it to a fragment-scoped
 * UserInfoCommentListViewModel, which builds the repository and loader once and keeps them across
 * recreation. The single item binder shares mCompositeDisposable with the fragment, and onDestroy
 * clears it. When a pull-to-refresh animation finishes, the profile ViewModel shared through a
 * parent UserInfoFragment reloads the profile, so the header and the list refresh together.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.repository.UserInfoCommentListRepository;
import com.pt.leo.ui.itemview.UserInfoCommentListItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.loader.UserInfoCommentListLoader;

import io.reactivex.disposables.CompositeDisposable;

public class UserInfoCommentListFragment extends RecyclerListLoaderFragment  {
    /**
     * Handed to the item binder, so the subscriptions it adds end when onDestroy clears this
     * container.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mUserId;
    private UserInfoViewModel mUserInfoViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // If there are no arguments, mUserId stays null and that null goes on to the ViewModel
            // and repository.
            mUserId = bundle.getString("userId");
        }
        // The ViewModel is scoped to the parent, so the sibling list fragments and the parent
        // share one instance. Outside a UserInfoFragment it stays null, and the refresh listener
        // skips the profile reload.
        if(getParentFragment() instanceof UserInfoFragment){
            mUserInfoViewModel = ViewModelProviders.of(getParentFragment()).get(UserInfoViewModel.class);
        }
        setPageName(mUrl);
    }

    @Override
    public void onDestroy() {
        // clear() disposes the binders' subscriptions but leaves the container usable, unlike
        // dispose().
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(new UserInfoCommentListItemViewBinder(mCompositeDisposable));
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The provider returns an existing ViewModel for this fragment if there is one, so the
        // factory runs only the first time. The user id captured then is the one the loader keeps,
        // which means onCreate must have set mUserId before this call.
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new UserInfoCommentListViewModel(mUserId);
                    }
                }).get(UserInfoCommentListViewModel.class).getLoader();
    }

    @Override
    protected boolean disAllowDragToRefresh() {
        return false;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        // This fires after the refresh animation, not when the list data arrives, so the profile
        // reload runs alongside the list reload.
        loaderLayout.setRefreshStateListener(new LoaderLayout.RefreshStateListener() {
            @Override
            public void onRefreshAnimFinish(LoaderLayout loaderLayout) {
                if (mUserInfoViewModel != null) {
                    mUserInfoViewModel.loadUserData(mUserId);
                }
            }
        });
    }

    @Override
    protected boolean supportAutoPlay() {
        return false;
    }

    /**
     * Holds the loader so loaded pages survive configuration changes for as long as the fragment's
     * ViewModel store lives.
     */
    public final static class UserInfoCommentListViewModel extends ViewModel {
        private String mUserId;
        private UserInfoCommentListLoader mUserInfoCommentListLoader;

        public UserInfoCommentListViewModel(String userId){
            mUserId = userId;
        }

        public UserInfoCommentListLoader getLoader() {
            // Built lazily on the first call. Later calls return the same loader with the same
            // repository, even if the fragment's mUserId has changed since.
            if(mUserInfoCommentListLoader==null){
                UserInfoCommentListRepository userInfoCommentListRepository = new UserInfoCommentListRepository(mUserId);
                mUserInfoCommentListLoader = new UserInfoCommentListLoader(userInfoCommentListRepository);
            }
            return mUserInfoCommentListLoader;
        }
    }
}
