/*
 * Copies the signed-in user and that user's profile from the two self repositories into this
 * model's own live values, so that a screen can observe them for as long as the model lives. The
 * constructor attaches forever-observers, and onCleared detaches those same observer instances.
 * The static helpers give out one shared instance per fragment or activity.
 */
package app.quickreply;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.livedata.LiveData2;
import app.storage.db.User;

import com.pt.leo.data.UserInfo;
import com.pt.leo.repository.newRepository.UserInfoSelfRepository;
import com.pt.leo.repository.newRepository.UserSelfRepository;

/**
 * The signed-in user, for the pages that show or act on it (the newer name of
 * {@code com.pt.leo.viewmodel.UserViewModel}); {@code null} while logged out.
 */
public class CommentViewModel extends ViewModel {
    private final LiveData2<User> user = new LiveData2<>();
    /**
     * Kept as a field so that onCleared removes the very observer added in the constructor; a new
     * method reference there would not match it.
     */
    private final Observer<User> tracker = user::setValue;
    private final LiveData2<UserInfo> userInfo = new LiveData2<>();
    private final Observer<UserInfo> infoTracker = userInfo::setValue;

    public CommentViewModel() {
        UserSelfRepository.getInstance().getLiveData().observeForever(tracker);
        UserInfoSelfRepository.getInstance().getLiveData().observeForever(infoTracker);
    }

    @Override
    protected void onCleared() {
        UserSelfRepository.getInstance().getLiveData().removeObserver(tracker);
        UserInfoSelfRepository.getInstance().getLiveData().removeObserver(infoTracker);
    }

    /** The signed-in user's profile (name, avatar, sex, bio), {@code null} while logged out. */
    public LiveData2<UserInfo> getUserInfo() {
        return userInfo;
    }

    public LiveData2<User> getUser() {
        return user;
    }

    public LiveData2<User> getUserLiveData() {
        return user;
    }

    /**
     * Reads the repository at call time rather than the copied live value.
     */
    public User getCurrentUser() {
        return UserSelfRepository.getInstance().getUser();
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * The provider keys the model by class, so every call for the same fragment, including through
     * from and obtainFor, returns the same instance.
     */
    public static CommentViewModel of(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(CommentViewModel.class);
    }

    public static CommentViewModel of(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(CommentViewModel.class);
    }

    public static CommentViewModel from(Fragment fragment) {
        return of(fragment);
    }

    public static CommentViewModel obtainFor(Fragment fragment) {
        return of(fragment);
    }
}
