/*
 * A profile ViewModel that the profile screen and its child lists share. The static get helpers
 * scope it to a fragment or an activity, so every caller using the same owner gets one instance.
 * Profile data comes from the AllUserInfoRepository singleton, and follow status goes to the
 * UserFollowRepository singleton. Both receive this ViewModel's CompositeDisposable, so work they
 * add to it ends in onCleared.
 */
package com.pt.leo.ui.fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.repository.newRepository.AllUserInfoRepository;
import com.pt.leo.repository.newRepository.UserFollowRepository;
import com.xiaomi.exlivedata.LiveData;

import io.reactivex.disposables.CompositeDisposable;

public class UserInfoViewModel extends ViewModel {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static UserInfoViewModel get(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(UserInfoViewModel.class);
    }

    public static UserInfoViewModel get(AppCompatActivity activity) {
        return ViewModelProviders.of(activity).get(UserInfoViewModel.class);
    }

    public LiveData<ProfileInfo> getUserLiveData(String userId) {
        // Returns the repository's LiveData for this id directly; the ViewModel keeps no data of
        // its own.
        return AllUserInfoRepository.getInstance().getLiveData(userId);
    }

    public void loadUserData(String userId) {
        AllUserInfoRepository.getInstance().refreshData(mCompositeDisposable, userId);
    }

    public void pushFollowStatus(String userId, int status) {
        UserFollowRepository.getInstance().updateStatus(mCompositeDisposable, userId, status);
    }

    @Override
    protected void onCleared() {
        // dispose() ends the pending requests, and anything added to the container after this is
        // disposed at once.
        mCompositeDisposable.dispose();
    }
}
