package com.pt.leo.repository;

import com.pt.leo.api.UserInfoRequest;
import app.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class FollowAndFansListRepository extends ProfileInfoListRepository {

    String mUrl;
    String mUserId;
    private UserInfoRequest mUserInfoRequest;

    public FollowAndFansListRepository(String url, String userId) {
        mUserInfoRequest = new UserInfoRequest();
        mUrl = url;
        mUserId = userId;
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable disposables, boolean isRefresh, String after,
        int pageNum) {
        disposables.add(
            mUserInfoRequest.requestUserList(mUserId, mUrl, after)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    result -> onSuccess(result, after),
                    e -> onError(e, after)
                )
        );
    }

    @Override
    protected void onError(Throwable e, String after) {
        super.onError(e, after);
        Logger.e(e, "Loader onStartLoadMore error: " + mUrl);
    }
}
