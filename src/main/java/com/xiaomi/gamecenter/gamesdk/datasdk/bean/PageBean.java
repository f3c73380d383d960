/*
 * Describes the page an event happened on (name, id, creative id, group name and optional search
 * details) and converts it to and from parcels and JSON. The Parcel constructor and writeToParcel
 * mirror each other field by field, with the nested SearchBean written as a Parcelable. equals and
 * hashCode depend on id, name and searchInfo only; cid and callName take no part. The JSON helpers
 * catch parse and write errors and return null instead of throwing.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.gamecenter.gamesdk.datasdk.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PageBean extends BaseEntity {
    /**
     * 页面名称
     */
    public String name;

    /**
     * 页面 ID
     */
    public String id;

    /**
     * 创意ID，直达类广告有此字段
     */
    public String cid;
    /**
     * 广告组名称,依照哪个不为空取值计算优先级，maxLandingPage>h5/shortcut>danmu>mrss_ads >tjencode>originality>placement
     */
    public String callName;
    /**
     * 该属性为搜索页特有的检索信息内容
     */
    public SearchBean searchInfo;

    public  PageBean(){

    }

    /**
     * Reads strings in the same order writeToParcel writes them. searchInfo is loaded with
     * SearchBean's class loader so the nested Parcelable's class can be resolved.
     */
    public PageBean(Parcel in){
        this.name = in.readString();
        this.id = in.readString();
        this.cid = in.readString();
        this.callName = in.readString();
        this.searchInfo = in.readParcelable(SearchBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.cid);
        dest.writeString(this.callName);
        dest.writeParcelable(this.searchInfo,flags);
    }

    public static final Parcelable.Creator<PageBean> CREATOR = new Parcelable.Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel source) {
            return new PageBean(source);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCallName() {
        return callName;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SearchBean getSearchInfo() {
        return searchInfo;
    }

    /**
     * Returns null both for null or empty input and for any Throwable during parsing, so a null
     * result does not tell the caller which case happened.
     */
    public static PageBean fromGson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Gson().fromJson(str, PageBean.class);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * json数组转ArrayList
     */
    public static ArrayList<PageBean> GsonToArrayList(String gsonStr) {
        if (TextUtils.isEmpty(gsonStr)) {
            return null;
        }
        ArrayList<PageBean> arrayList = null;
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<PageBean> type, so Gson
            // builds PageBean elements; on failure the stack trace is printed and null is
            // returned.
            arrayList = new Gson().fromJson(gsonStr, new TypeToken<ArrayList<PageBean>>() {}.getType());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return arrayList;
    }

    /**
     * ArrayList转Gson数组字符串
     */
    public static String ArrayListToGson(ArrayList<PageBean> fromPage) {
        // An empty list yields null rather than "[]", so readers of the output must treat null as
        // no pages.
        if (fromPage == null || fromPage.size() == 0) {
            return null;
        }
        String str = null;
        try {
            str = new Gson().toJson(fromPage);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return str;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof PageBean)) {
            return false;
        }
        PageBean pageBean = (PageBean) other;
        // Two pages match when id and name are equal and searchInfo is either null on both or
        // equal by SearchBean.equals. TextUtils.equals treats two nulls as equal, but null and
        // empty as different.
        if (TextUtils.equals(pageBean.getId(), id) && TextUtils.equals(pageBean.getName(), name) ) {
            if (this.searchInfo == null && pageBean.searchInfo != null) {
                return false;
            } else if(this.searchInfo != null && pageBean.searchInfo == null) {
                return false;
            }
            if (this.searchInfo != null && pageBean.searchInfo != null) {
                return this.searchInfo.equals(pageBean.searchInfo);
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null or empty id or name adds nothing to the result. Example: id "a", name "b" and no
        // searchInfo give 97, then 97*31+98 = 3105. Equal pages share id, name and searchInfo, so
        // they hash alike.
        if (!TextUtils.isEmpty(id)) {
            result += id.hashCode();
        }
        if (!TextUtils.isEmpty(name)) {
            result = result * 31 + name.hashCode();
        }
        if (searchInfo != null) {
            result = result * 31 + searchInfo.hashCode();
        }
        return result;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchInfo(SearchBean searchInfo) {
        this.searchInfo = searchInfo;
    }
}
