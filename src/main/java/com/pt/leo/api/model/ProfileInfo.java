/*
 * User profile data from the API: counters, identity, bio, sex code, follow status and a content
 * list. Mappers decode one profile or a paged list inside BaseResult. Head URL and profile text
 * pass through checkNotNull, so views get "" instead of null, while getNickname returns the raw
 * value. getSexDrawableId turns sexCode into an icon resource.
 */
package com.pt.leo.api.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.R;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileInfo {
    /**
     * sexCode values; the display code treats UNKNOW the same as any other code that is neither
     * MALE nor FEMALE.
     */
    public static final int UNKNOW = 3;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    public int likedCount;
    public int followCount;
    public int fansCount;
    public String userId;
    public String headUrl;
    public String nickname;
    public String nickId;
    public String profile;
    public String sex;
    public int sexCode;

    public int followStatus;

    public List<FeedItem> contentList;


    public static ResponseBodyMapper<BaseResult<ProfileInfo>> createResponseBodyMapper() {

        return new ResponseBodyMapper<BaseResult<ProfileInfo>>() {
            @Override
            public TypeReference<BaseResult<ProfileInfo>> getTypeReference() {
                return new TypeReference<BaseResult<ProfileInfo>>() {
                };
            }
        };
    }


    /**
     * Used when the response data is a DataList page of profiles.
     */
    public static ResponseBodyMapper<BaseResult<DataList<ProfileInfo>>> createListResponseBodyMapper() {

        return new ResponseBodyMapper<BaseResult<DataList<ProfileInfo>>>() {

            @Override
            public TypeReference<BaseResult<DataList<ProfileInfo>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<ProfileInfo>>>() {
                };
            }
        };

    }
    public String getHeadUrl(){
        return checkNotNull(headUrl);
    }

    /**
     * 返回 Nick Name String.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 返回 user 简介.
     */
    public String getProfile() {
        return checkNotNull(profile);
    }

    public int getSex() {
        return sexCode;
    }

    /**
     * Returns 0 for UNKNOW or any unrecognised code; 0 is never a valid Android resource id, so it
     * means no icon.
     */
    @DrawableRes
    public int getSexDrawableId() {
        if (sexCode == MALE) {
            return R.drawable.btn_male;
        } else if (sexCode == FEMALE) {
            return R.drawable.btn_female;
        } else {
            return 0;
        }
    }


    /**
     * Compares userId only, not the other fields. A null other gives false, and two null ids count
     * as equal because TextUtils.equals treats null as equal to null.
     */
    public boolean areContentsTheSame(ProfileInfo other) {
        return other != null && TextUtils.equals(userId, other.userId);
    }

    public void setId(String uid) {
        userId = uid;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Gives the same result as getProfile.
     */
    public String getUserProfile() {
        return checkNotNull(profile);
    }

    /**
     * Maps null to ""; any other value, including an empty string, is returned unchanged.
     */
    public static String checkNotNull(String str) {
        return str == null ? "" : str;
    }

}
