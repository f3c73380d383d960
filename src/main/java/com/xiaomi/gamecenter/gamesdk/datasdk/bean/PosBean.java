/*
 * Describes one resource position in a report: resource id, position code, game id, ad flag, trace
 * id, creative id, plus an optional content type and id. It is the element type of lists such as
 * GameCenterBBean.posChain. The no-argument constructor fills the first six fields with default
 * strings, and initFromPosBean overwrites those same six from another position. Parcel and JSON
 * helpers move positions between processes and text, and equals compares the six core fields with
 * TextUtils.equals.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.gamecenter.gamesdk.datasdk.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 位置上报信息体
 */
public class PosBean extends BaseEntity {
    /**查看的GC内容的类型*/
    public static final String CONTENT_TYPE_VIEWPOINT = "viewpoint";
    /**
     * Further contentType values; since they are plain strings rather than an enum, setContentType
     * still accepts any other text.
     */
    public static final String CONTENT_TYPE_TOPIC = "topic";
    public static final String CONTENT_TYPE_REPLY = "reply";
    public static final String CONTENT_TYPE_COMIC = "comic";
    public static final String CONTENT_TYPE_CHAT_THREAD = "chatthread";
    public static final String CONTENT_TYPE_USER = "user";
    public static final String CONTENT_TYPE_GAME = "game";
    /**查看的搜索推荐词*/
    public static final String CONTENT_TYPE_SEARCH_RECOMMEND_WORD = "searchRecommendWord";
    /**资源ID*/
    public String rid;
    /**在当前资源位的区域，x坐标，从0相为整数*/
    public String pos;
    /**游戏id，GC数据必须从非游戏资源位链接进入到游戏id不为0*/
    public String gameId;
    /**当前是否为广告标志位，是广告则为1，否则为0（string）*/
    public String isAd;
    /**由C端生成，位码（从一开始到结束，不重复）*/
    public String traceId;
    /**广告创意ID，非广告内容为0（由于历史遗留问题这里是string）*/
    public String cid;
    /**查看的GC内容的类型 GC中的点赞、分享、接触等使用*/
    public String contentType;
    /**查看的GC内容的ID GC中的点赞、分享、接触等使用*/
    public String contentId;

    /**
     * The defaults give every core field a non-null value, so a position reported without any
     * setter call still carries these strings; contentType and contentId start null.
     */
    public  PosBean(){
        this.rid = "-1";
        this.pos = "other_0_0";
        this.gameId = "0";
        this.isAd = "0";
        this.traceId = "0";
        this.cid = "0";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, then the six core strings follow in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.rid);
        dest.writeString(this.pos);
        dest.writeString(this.gameId);
        dest.writeString(this.isAd);
        dest.writeString(this.traceId);
        dest.writeString(this.cid);
    }

    public static final Parcelable.Creator<PosBean> CREATOR = new Parcelable.Creator<PosBean>() {

        @Override
        public PosBean createFromParcel(Parcel source) {
            return new PosBean(source);
        }

        @Override
        public PosBean[] newArray(int size) {
            return new PosBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the six core strings in writeToParcel's order; reordering either side shifts values
     * between fields. The no-argument defaults do not apply here, so a field written as null comes
     * back null.
     */
    public PosBean(Parcel in) {
        this.rid = in.readString();
        this.pos = in.readString();
        this.gameId = in.readString();
        this.isAd = in.readString();
        this.traceId = in.readString();
        this.cid = in.readString();
    }

    public String getCid() {
        return cid;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIsAd() {
        return isAd;
    }

    public String getPos() {
        return pos;
    }

    public String getRid() {
        return rid;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null or empty field adds nothing; each present field multiplies the running value by
        // 31 before adding its own hash. Example: rid "1" (hash 49) and pos "a" (hash 97), with
        // every other field empty, give 49*31+97 = 1616.
        if (!TextUtils.isEmpty(rid)) {
            result += rid.hashCode();
        }
        if (!TextUtils.isEmpty(pos)) {
            result = result * 31 + pos.hashCode();
        }
        if (!TextUtils.isEmpty(gameId)) {
            result = result * 31 + gameId.hashCode();
        }
        if (!TextUtils.isEmpty(isAd)) {
            result = result * 31 + isAd.hashCode();
        }
        if (!TextUtils.isEmpty(traceId)) {
            result = result * 31 + traceId.hashCode();
        }
        if (!TextUtils.isEmpty(cid)) {
            result = result * 31 + cid.hashCode();
        }
        if (!TextUtils.isEmpty(contentId)) {
            result = result * 31 + contentId.hashCode();
        }
        if (!TextUtils.isEmpty(contentType)) {
            result = result * 31 + contentType.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof PosBean)) {
            return false;
        }
        PosBean otherPosBean = (PosBean) other;
        // All six core fields must match. TextUtils.equals counts two nulls as equal, but null and
        // empty as different.
        if (TextUtils.equals(otherPosBean.cid, cid) &&
                TextUtils.equals(otherPosBean.rid, rid) &&
                TextUtils.equals(otherPosBean.gameId, gameId) &&
                TextUtils.equals(otherPosBean.traceId, traceId) &&
                TextUtils.equals(otherPosBean.isAd, isAd) &&
                TextUtils.equals(otherPosBean.pos, pos))
        return true;
        return false;
    }

    /**
     * Returns null for null or empty input and also for any Throwable raised while parsing, so
     * callers must handle null.
     */
    public static PosBean fromGson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Gson().fromJson(str, PosBean.class);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * json数组转ArrayList
     */
    public static ArrayList<PosBean> GsonToArrayList(String gsonStr) {
        if (TextUtils.isEmpty(gsonStr)) {
            return null;
        }
        ArrayList<PosBean> arrayList = null;
        try {
            // TypeToken keeps the ArrayList<PosBean> element type so Gson builds PosBean objects;
            // on failure the stack trace is printed and null is returned.
            arrayList = new Gson().fromJson(gsonStr, new TypeToken<ArrayList<PosBean>>() {}.getType());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return arrayList;
    }

    /**
     * ArrayList转Gson数组字符串
     */
    public static String ArrayListToGson(ArrayList<PosBean> posChain) {
        // A null or empty chain returns null instead of "[]", so readers of the output must treat
        // null as no positions.
        if (posChain == null || posChain.size() == 0) {
            return null;
        }
        String str = null;
        try {
            str = new Gson().toJson(posChain);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return str;
    }

    /**
     * @param posBean 从哪个位置来，只拷贝rid,pos,gameId,isAd,traceId，cid,来源信息
     */
    public void initFromPosBean(PosBean posBean) {
        // A null source leaves this position unchanged. contentType and contentId are not copied,
        // so any values already set here remain.
        if (posBean == null) {
            return;
        }
        this.rid = posBean.getRid();
        this.pos = posBean.getPos();
        this.gameId = posBean.getGameId();
        this.isAd = posBean.getIsAd();
        this.traceId = posBean.getTraceId();
        this.cid = posBean.getCid();
    }
}
