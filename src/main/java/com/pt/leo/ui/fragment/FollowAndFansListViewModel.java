/*
 * Lazily creates a FollowAndFansListRepository for a URL and user id and wraps it in a loader,
 * which is stopped when the ViewModel is cleared.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.FollowAndFansListRepository;
import com.pt.leo.ui.loader.FollowAndFansListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;

public class FollowAndFansListViewModel extends ViewModel {

    private FollowAndFansListLoader mFollowAndFansListLoader;
    private FollowAndFansListRepository followAndFansListRepository;
    private String mUrl;
    private String mUserId;


    public FollowAndFansListViewModel(String url,String userId) {
        mUrl = url;
        mUserId = userId;
    }


    /**
     * Stopping here ends loader work once the owning screen is gone for good.
     */
    @Override
    protected void onCleared() {
        if (mFollowAndFansListLoader != null) {
            mFollowAndFansListLoader.stop();
        }
        super.onCleared();
    }

    /**
     * Builds the loader on the first call and returns the same instance after that.
     */
    public ItemModelLoader<ProfileInfo> getLoader() {
        createCommentListLoader();
        return mFollowAndFansListLoader;
    }


    private void createCommentListLoader() {
        if (mFollowAndFansListLoader == null) {
            followAndFansListRepository = new FollowAndFansListRepository(mUrl,mUserId);
            mFollowAndFansListLoader = new FollowAndFansListLoader(followAndFansListRepository);
        }
    }

    /**
     * Does nothing until getLoader has created the repository.
     */
    public void refresh() {
        if (followAndFansListRepository != null) {
            followAndFansListRepository.refresh();
        }
    }
}
