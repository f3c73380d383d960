/*
 * Exposes the signed-in user's record and profile info as LiveData taken from two singleton
 * repositories when the view model is built. Static helpers obtain the view model through
 * ViewModelProviders.
 */
package com.pt.leo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.storage.db.User;
import com.pt.leo.data.UserInfo;
import com.pt.leo.repository.newRepository.UserInfoSelfRepository;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.xiaomi.exlivedata.LiveData;

import io.reactivex.disposables.CompositeDisposable;

public class UserViewModel extends AndroidViewModel {

    /**
     * Cleared in onCleared when the owning scope ends.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private LiveData<User> user = UserSelfRepository.getInstance().getLiveData();
    private LiveData<UserInfo> userInfo = UserInfoSelfRepository.getInstance().getLiveData();

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<User> getUser() {
        return user;
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }

    /**
     * Scoped to the fragment, so this is a different instance from the one get(activity) returns
     * for the host activity.
     */
    public static UserViewModel get(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(UserViewModel.class);
    }

    public static UserViewModel get(AppCompatActivity activity) {
        return ViewModelProviders.of(activity).get(UserViewModel.class);
    }
}
