/*
 * Wires the phone login screen to its view model. Each keystroke is copied into the view model's
 * inputs, and the view model's derived states (whether the number is valid, the resend countdown,
 * whether the captcha is valid) switch the two buttons on and off. The buttons only fire
 * view-model events. The activity observes those same events and makes the requests itself: the
 * captcha request on the send event and the phone login on the login event. Both run on the io
 * scheduler with results handled on the main thread, and their subscriptions sit in one container
 * that is cleared in onDestroy.
 */
package com.pt.leo.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.pt.leo.R;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.viewmodel.PhoneNumLoginViewModel;

/** Phone number + captcha login; the state (input checks, 60 s resend countdown) is {@link PhoneNumLoginViewModel}'s. */
public class PhoneNumberLoginActivity extends BaseActivity {
    /**
     * Holds the captcha and login subscriptions so that onDestroy can dispose them; a reply
     * arriving after that then neither toasts nor finishes a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PhoneNumLoginViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num_login);
        // ViewModelProviders hands back the same view model after a configuration change, so the
        // typed inputs and the countdown outlive a rotation.
        viewModel = ViewModelProviders.of(this).get(PhoneNumLoginViewModel.class);
        EditText phone = findViewById(R.id.phone_num_input);
        EditText captcha = findViewById(R.id.captcha_input);
        Button send = findViewById(R.id.send_captcha);
        Button login = findViewById(R.id.login_btn);
        phone.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) { viewModel.inputPhoneNum.setValue(s.toString()); }
        });
        captcha.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) { viewModel.inputCaptcha.setValue(s.toString()); }
        });
        viewModel.captchaButtonInfo.observe3(this, (valid, remaining, event) -> {
            // remaining is in milliseconds: 42500 shows as "42s" by integer division. Null or 0
            // means no countdown, and only then, with a valid number, is the send button enabled.
            boolean waiting = remaining != null && remaining > 0;
            send.setEnabled(Boolean.TRUE.equals(valid) && !waiting);
            send.setText(waiting ? (remaining / 1000) + "s" : getString(R.string.send_captcha));
        });
        // Boolean.TRUE.equals treats a null state as invalid, so login stays disabled until the
        // captcha check has run.
        viewModel.inputCaptchaValid.observe(this, valid -> login.setEnabled(Boolean.TRUE.equals(valid)));
        send.setOnClickListener(v -> {
            // The click only records the send time and fires the event; the request is made by the
            // event's observer below, which reads the phone number from the view model when it
            // runs.
            viewModel.lastCaptchaSendingTime.setValue(System.currentTimeMillis());
            viewModel.sendCaptchaEvent.action();
        });
        login.setOnClickListener(v -> viewModel.loginEvent.action());
        // A reply whose code is not 200 shows the server's desc; a failed request shows the
        // generic login_failed text.
        viewModel.sendCaptchaEvent.observeAction(this, v -> disposables.add(new AccountRequest()
                .requestCaptcha(viewModel.inputPhoneNum.getValue()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
                    if (r.code != 200) Toast.makeText(this, r.desc, Toast.LENGTH_SHORT).show();
                }, e -> Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show())));
        // Login counts as done when the reply carries data, and the screen closes; otherwise the
        // server's desc, or login_failed when it has none, is shown.
        viewModel.loginEvent.observeAction(this, v -> disposables.add(UserSelfRepository
                .loginByPhone(viewModel.inputPhoneNum.getValue(), viewModel.inputCaptcha.getValue())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
                    if (r.data != null) finish();
                    else Toast.makeText(this, r.desc != null ? r.desc : getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                }, e -> Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show())));
    }

    @Override
    protected void onDestroy() {
        // clear disposes the pending requests and leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * A TextWatcher with the two unused callbacks left empty, so the listeners above only
     * implement afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
