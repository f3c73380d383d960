/*
 * Exposes each user's follow status as an int LiveData derived from the shared per-user profile
 * data, and sends follow changes to the server. Reads and refreshes go through the profile
 * repository, so both repositories see the same state. A successful change writes the server's new
 * status back there and broadcasts it on the event bus.
 */
package com.pt.leo.repository.newRepository;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;
import app.storage.db.FeedEvents;
import app.util.Logger;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MergedLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class UserFollowRepository extends BaseKVRepository<String, Integer> {
    public static final String TAG = "UserFollowRepository";

    private static volatile UserFollowRepository sInstance;

    public static UserFollowRepository getInstance() {
        if (sInstance == null) {
            synchronized (UserFollowRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserFollowRepository();
                }
            }
        }
        return sInstance;
    }

    private UserFollowRepository() {
    }

    @Override
    protected LiveData<Integer> onCreateLiveData(String userId) {
        // Each status LiveData follows the profile LiveData for that user; a null profile value
        // maps to 0.
        LiveData<ProfileInfo> liveData = AllUserInfoRepository.getInstance().getLiveData(userId);
        return new MergedLiveData<>(liveData,
                profileInfo -> profileInfo != null ? profileInfo.followStatus : 0);
    }

    @Override
    public void onRefreshData(CompositeDisposable rxLifeCompositeDisposable, String userId) {
        // 使用统一的用户刷新逻辑
        AllUserInfoRepository.getInstance().onRefreshData(rxLifeCompositeDisposable, userId);
    }


    public void updateStatus(CompositeDisposable rxLifeCompositeDisposable, String userId, int followStatus) {
        // The subscription is added to the caller's composite, so disposing it cancels a pending
        // request. Errors are only logged and change no state.
        rxLifeCompositeDisposable.add(new UserInfoRequest()
                .requestUpdateFollowStatus(userId, followStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                            if (ResultChecker.isSuccess(baseResult)) {
                                // Uses the server's newStatus, not the requested followStatus: a
                                // request for 1 answered with 2 stores and posts 2.
                                AllUserInfoRepository.getInstance()
                                        .updateFollowStatus(userId, baseResult.data.newStatus);
                                EventBus.getDefault().post(
                                        new FeedEvents.FollowStatusChangeEvent(userId, baseResult.data.newStatus));
                            }
                        }
                        , e -> Logger.e(TAG, "updateStatus(): ", e)));
    }

    public void clearFollowStatus() {
        // Clears the shared profile repository, which backs every follow-status LiveData created
        // here.
        AllUserInfoRepository.getInstance().clear();
    }
}
