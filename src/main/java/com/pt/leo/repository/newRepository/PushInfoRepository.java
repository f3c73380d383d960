/*
 * Keeps the push-service user accounts in line with the current user. The persisted user id and
 * the in-memory registration id are combined. Whenever either changes and both are non-empty,
 * accounts are added or removed to match the wanted set. The observer is registered at
 * construction and is never removed here.
 */
package com.pt.leo.repository.newRepository;

import android.text.TextUtils;

import com.pt.leo.App;
import com.xiaomi.exlivedata.LiveData2;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class PushInfoRepository {
    public static final String SP_KEY_USER_ID = "user_repo_user_id";

    public static final String PUSH_ANONYMOUS_ACCOUNT_SUFFIX = "-anonymous";

    public MutableLiveData<String> pushUserId;

    public MutableLiveData<String> pushRegId;

    public LiveData2<String, String> pushInfo;

    private static volatile PushInfoRepository sInstance;

    public static PushInfoRepository getInstance() {
        if (sInstance == null) {
            synchronized (PushInfoRepository.class) {
                if (sInstance == null) {
                    sInstance = new PushInfoRepository();
                }
            }
        }
        return sInstance;
    }

    private PushInfoRepository() {
        pushUserId = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_USER_ID, "");
        // Starts null, so no account sync runs until a registration id is set.
        pushRegId = new MutableLiveData<>(null);
        pushInfo = new LiveData2<>(pushUserId, pushRegId);
        pushInfo.observeForever2((userId, regId) -> {
            if (!TextUtils.isEmpty(regId)
                    && !TextUtils.isEmpty(userId)) {
                // 设置了Id了的情况下
                List<String> allUserAccount = MiPushClient.getAllUserAccount(App.getContext());
                List<String> newUserAccount = new ArrayList<>();
                // The anonymous alias is always wanted; the bare user id is added only when a user
                // token exists.
                newUserAccount.add(userId + PUSH_ANONYMOUS_ACCOUNT_SUFFIX);
                if (!TextUtils.isEmpty(
                        UserSelfRepository.getInstance().getUserToken())) {
                    // 如果 token不为空了 就需要绑定 userid 和这个别名
                    newUserAccount.add(userId);
                }
                // Example: user id 42 with a token wants 42-anonymous and 42. With existing
                // account 7, both wanted accounts are set and 7 is unset.
                for (String account : newUserAccount) {
                    if (!allUserAccount.contains(account)) {
                        MiPushClient.setUserAccount(App.getContext(), account, null);
                    }
                }

                // Accounts outside the wanted list are removed. When the token is empty, a
                // previously set bare id is unset and the anonymous alias stays.
                for (String currentAccount : allUserAccount) {
                    if (!newUserAccount.contains(currentAccount)) {
                        MiPushClient.unsetUserAccount(App.getContext(), currentAccount, null);
                    }
                }
            }
        });
    }
}
