/*
 * Runs a third-party sign-in. onCreate picks a LoginHandler from the login_type extra and starts
 * its authorisation, and onActivityResult hands the platform's answer back to that same handler.
 * The LoginListener callbacks then end the page. On success the platform token goes to
 * UserSelfRepository.loginByThird on an io thread, and the activity finishes whether that login
 * succeeds or fails. Failure or cancel finish at once. onDestroy disposes the pending login and
 * releases the handler.
 */
package com.pt.leo.loginentry;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.login.LoginHandler;
import app.login.LoginListener;
import app.login.QqLogin;
import app.login.WeiboLogin;
import app.ui.base.BaseActivity;

import com.pt.leo.repository.newRepository.UserSelfRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Third-party sign-in (extra "login_type": 2 QQ, 3 Weibo; WeChat answers to WXEntryActivity): the platform's authorisation, then the app's
 * account login with its token; closes when done, failed or cancelled.
 */
public class AuthorizeActivity extends BaseActivity implements LoginListener {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoginHandler loginHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 2, so it means QQ.
        loginHandler = createLoginHandler(getIntent().getIntExtra("login_type", 2));
        loginHandler.startAuth(this);
    }

    protected LoginHandler createLoginHandler(int loginType) {
        // Any type other than 3 yields the QQ handler, including 1 and unknown values.
        return loginType == 3 ? new WeiboLogin(this, this) : new QqLogin(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginHandler.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(String accessToken, String method, String appId, String openId) {
        // The handler's method string is sent as the login type, and no user name is passed.
        disposables.add(UserSelfRepository.loginByThird(openId, accessToken, method, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> finish(), error -> finish()));
    }

    @Override
    public void onLoginFailed() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a login still in flight, so its callback cannot call finish on a
        // destroyed page.
        disposables.clear();
        loginHandler.release();
        super.onDestroy();
    }
}
