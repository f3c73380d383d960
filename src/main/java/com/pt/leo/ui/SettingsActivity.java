/*
 * Binds each settings row to where its value lives. The auto-play switch reads and writes
 * AppSettings, and the recommendation switch a persistent live value stored under
 * "personal_recommend". The cache label observes DeviceInfoRepository's size. Clearing the cache
 * and logging out run Rx work whose results are handled on the main thread. The agreement, privacy
 * and logout-account rows open pages through NavigationHelper.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.navigation.NavigationHelper;
import app.persist.PersistentStore;
import app.ui.ToastUtils;
import app.ui.base.BaseActivity;
import app.util.AppSettings;
import app.livedata.MutableLiveData2;

import com.pt.leo.R;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.repository.newRepository.DeviceInfoRepository;
import com.pt.leo.ui.common.DataCleanManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** Settings: auto-play, personal recommendation, clearing the cache, agreement and privacy pages, logout. */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        Switch autoPlay = findViewById(R.id.auto_play_switch);
        // The switch is set before its listener is attached, so showing the stored state does not
        // write it back.
        autoPlay.setChecked(AppSettings.isAutoPlay());
        autoPlay.setOnCheckedChangeListener((b, checked) -> AppSettings.setAutoPlay(checked));

        MutableLiveData2<Boolean> personal = PersistentStore.getInstance(this).get("personal_recommend", false);
        Switch recommend = findViewById(R.id.personal_recommend_switch);
        // Boolean.TRUE.equals treats a value not yet loaded (null) as off.
        recommend.setChecked(Boolean.TRUE.equals(personal.getValue()));
        recommend.setOnCheckedChangeListener((b, checked) -> personal.setValue(checked));

        TextView cache = findViewById(R.id.cache_size);
        DeviceInfoRepository.getInstance().getCacheSize().observe(this, cache::setText);
        // Only a completed clear shows the toast; an error is consumed and shows nothing.
        findViewById(R.id.clear_cache).setOnClickListener(v -> DataCleanManager.clearAllCache(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ToastUtils.show(this, R.string.cache_cleared, 0), e -> { }));

        findViewById(R.id.agreement).setOnClickListener(v -> NavigationHelper.openAgreement(this));
        findViewById(R.id.privacy).setOnClickListener(v -> NavigationHelper.openPrivacyPage(this));
        findViewById(R.id.logout_account).setOnClickListener(v -> NavigationHelper.openLogoutPage(this));
        TextView logout = findViewById(R.id.logout);
        // The logout row is visible only while a user token exists.
        logout.setVisibility(UserSelfRepository.getInstance().getUserToken() != null ? android.view.View.VISIBLE : android.view.View.GONE);
        logout.setOnClickListener(v -> UserSelfRepository.getInstance().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    // A false answer and an error both keep the page open and show the network
                    // toast.
                    if (ok) finish();
                    else ToastUtils.show(this, R.string.network_error_toast, 0);
                }, e -> ToastUtils.show(this, R.string.network_error_toast, 0)));
    }
}
