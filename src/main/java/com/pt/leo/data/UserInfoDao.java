package com.pt.leo.data;

import androidx.lifecycle.LiveData;

/** The {@code UserInfo} table, implemented by {@code app.storage.db.UserDaoImpl2}; the old names lead to the same queries. */
public interface UserInfoDao {
    void insert(UserInfo userInfo);

    void deleteAll();

    void updateProfile(String uid, String nickname, String head, String nickId);

    LiveData<UserInfo> getProfile(String userid);

    default LiveData<UserInfo> loadUserInfo(String userid) {
        return getProfile(userid);
    }

    default void update(String uid, String nickname, String head, String nickId) {
        updateProfile(uid, nickname, head, nickId);
    }

    default void delete() {
        deleteAll();
    }
}
