/*
 * One Room row of a user's profile. Four fields map to lower-case column names, and userKey and
 * location are kept only in memory. Several getter and setter names lead to the same field so
 * callers using different names share one row. isSameAs tells whether the editable part of two
 * profiles differs.
 */
package com.pt.leo.data;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** The signed-in user's profile (one row a user, table {@code UserInfo}; {@code app.storage.db.UserDaoImpl2} reads and writes it). */
@Entity
public class UserInfo {
    /**
     * Left at 0 on insert so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Column names differ from field names; the hand-written DAO's queries must use these column
     * names.
     */
    @ColumnInfo(name = "userid")
    public String userId;
    @ColumnInfo(name = "nickname")
    public String nickName;
    @ColumnInfo(name = "headurl")
    public String headUrl;
    public String sex;
    public String profile;
    @ColumnInfo(name = "nickid")
    public String nickId;
    /**
     * Not stored: after a read from the database, userKey and location are null.
     */
    @Ignore
    public String userKey;
    @Ignore
    public String location;

    public UserInfo() {
    }

    /**
     * Ignored by Room, which builds rows through the no-argument constructor and the public
     * fields.
     */
    @Ignore
    public UserInfo(String userId, String nickName, String headUrl, String sex, String profile, String nickId) {
        this.userId = userId;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.sex = sex;
        this.profile = profile;
        this.nickId = nickId;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUserId() { return userId; }
    /**
     * Alias names, each reading or writing the same field as its plainly named pair.
     */
    public String getUserid() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public String getNickname() { return nickName; }
    public String getName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setNickname(String nickName) { this.nickName = nickName; }
    public String getHeadUrl() { return headUrl; }
    public String getHeadurl() { return headUrl; }
    public String getAvatar() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public void setAvatar(String headUrl) { this.headUrl = headUrl; }
    public String getSex() { return sex; }
    public String getGender() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public void setGender(String sex) { this.sex = sex; }
    public String getProfile() { return profile; }
    public void setProfile(String profile) { this.profile = profile; }
    public String getNickId() { return nickId; }
    public String getNickid() { return nickId; }
    public void setNickId(String nickId) { this.nickId = nickId; }
    public String getUserKey() { return userKey; }
    public void setUserKey(String userKey) { this.userKey = userKey; }
    /**
     * Location has no setter here; it can only be set through the public field.
     */
    public String getLocation() { return location; }

    /** Same profile as {@code other} as the edit screen shows it (name, avatar, sex, bio). */
    public boolean isSameAs(UserInfo other) {
        // Compares only nickname, avatar, sex and bio; id, userId, nickId, userKey and location
        // are ignored. TextUtils.equals treats two nulls as equal, and a null other gives false.
        return other != null && TextUtils.equals(nickName, other.nickName) && TextUtils.equals(headUrl, other.headUrl)
                && TextUtils.equals(sex, other.sex) && TextUtils.equals(profile, other.profile);
    }
}
