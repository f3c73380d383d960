/*
 * Profile access backed by the UserCache and FollowManager singletons. The two factories return
 * the instance scoped to an activity or a fragment through ViewModelProviders, so callers on the
 * same scope share one instance. follow and updateStatus hand the shared disposables to those
 * singletons, and onCleared disposes them together.
 */
package app.feed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.livedata.LiveData2;
import app.repository.follow.FollowManager;
import app.repository.user.UserCache;

import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.disposables.CompositeDisposable;

public class ProfileViewModel extends ViewModel {
    /**
     * Disposed in onCleared; once a CompositeDisposable is disposed, anything added to it
     * afterwards is disposed at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static ProfileViewModel forActivity(AppCompatActivity activity) {
        return ViewModelProviders.of(activity).get(ProfileViewModel.class);
    }

    public static ProfileViewModel forFragment(Fragment activity) {
        return ViewModelProviders.of(activity).get(ProfileViewModel.class);
    }

    public LiveData2<ProfileInfo> loadProfile(String userId) {
        UserCache userCache = UserCache.getInstance();
        return userCache.getProfile(userId);
    }

    public LiveData2<ProfileInfo> getProfile(String userId) {
        return UserCache.getInstance().getProfileLiveData(userId);
    }

    public void follow(String uid) {
        UserCache.getInstance().follow(disposables, uid);
    }

    public void updateStatus(String uid, int status) {
        FollowManager.getInstance().updateStatus(disposables, uid, status);
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }
}
