package core.common.app.repository.user;

import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.UserInfoDao;
import com.pt.leo.data.UserInfo;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's profile: sends an edit to the server and keeps the device's copy (the Room
 * {@code UserInfo} row the Mine tab shows) equal to the server's profile.
 */
public class FeedManager {
    private static final FeedManager INSTANCE = new FeedManager();
    private final UserInfoRequest request = new UserInfoRequest();

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    /** Sends the edited profile; once the server takes it, the device's copy is read again from the server. */
    public Single<BaseResult> updateUser(UserInfo user) {
        return request.requestUploadSelfUserInfo(user).subscribeOn(Schedulers.io()).doOnSuccess(result -> {
            if (ResultChecker.isSuccess(result)) store(request.requestMySelfProfile().blockingGet());
        });
    }

    /** Reads the profile from the server into the device's copy. */
    public void refreshUser(CompositeDisposable disposables) {
        disposables.add(request.requestMySelfProfile().subscribeOn(Schedulers.io())
                .subscribe(this::store, e -> Logger.e(e, "refresh user")));
    }

    private void store(BaseResult<ProfileInfo> result) {
        if (!ResultChecker.isSuccess(result) || result.data == null) return;
        ProfileInfo p = result.data;
        UserInfoDao dao = AppDatabase.getDatabase().userInfoDao();
        dao.delete();
        dao.insert(new UserInfo(p.userId, p.getNickname(), p.headUrl, p.sex, p.profile, p.nickId == null ? "" : p.nickId));
    }
}
