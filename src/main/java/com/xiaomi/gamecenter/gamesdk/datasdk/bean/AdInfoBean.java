/*
 * Holds the descriptive and tracking fields of one ad, so they can be passed between Android
 * components as a Parcel and converted to and from JSON with Gson. The Parcel constructor and
 * writeToParcel work as a pair: each must handle the fields in the same order, and CREATOR
 * rebuilds objects through that constructor. The static helpers turn empty input or any Gson
 * failure into null instead of throwing. Callers must therefore check for null rather than catch
 * exceptions. Hashing looks only at id and name.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.gamecenter.gamesdk.datasdk.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 广告信息扩展
 */
public class AdInfoBean extends BaseEntity {
    /**
     * 广告活动名称
     */
    public String name;
    /**
     * 广告计划Id
     */
    public String id;
    /**
     * 广告创意Id
     */
    public String cid;
    /**
     * 广告组名称,依照哪个不为空取值计算优先级，maxLandingPage>h5/shortcut>danmu>mrss_ads >tjencode>originality>placement
     */
    public String callName;
    /**
     * 广告返回时间戳
     */
    public String ts;
    /**广告渠道商的媒体编码(AMS管理后台管理的字段)*/
    public String mediaCode;
    /**商家的广告变现广告位编码(AMS管理后台管理的字段)*/
    public String adSpaceCode;
    /**商家的广告渠道媒体ID如穿山甲的csjAppId*/
    public String channelPosId;
    /**广告渠道商编码, tencent/csj/KS/MI*/
    public String channelCode;
    /**广告样式(AMS管理后台管理的字段)*/
    public String adSpaceStyle;
    /**用户请求SDK的媒体ID(AMS管理后台管理的字段)*/
    public String mtId;
    /**点击链接*/
    public String lp;
    /**广告类型*/
    public String adType;
    /**加载数量*/
    public int loadSize;
    /**返回数量*/
    public int backSize;
    /**1-聚合广告, 0-非聚合广告*/
    public int adCategory;
    /**广告物料类型，image、mp4、gif*/
    public String adMaterialType;
    /**初始化埋点*/
    public String initializeStatistics;
    /**广告统计上报信息*/
    public String adStatistics;
    /**是否是来自缓存的广告(0: 否, 1:是)*/
    public int isCache;
    /**广告扩展字段，根据具体ADTYPE 做JSON转换*/
    public String adExtra;
    /**统计用的请求参数*/
    public String reqTraceId;
    /**广告策略ID*/
    public String strategyId;

    /**
     * Gson needs a no-argument constructor so it can create instances before filling the public
     * fields by reflection.
     */
    public AdInfoBean() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes its fields, with the four int
     * fields at the same positions. Parcel data has no field names, so adding, removing or
     * reordering a field here without the same change in writeToParcel shifts every later value
     * into the wrong field.
     */
    public AdInfoBean(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.cid = in.readString();
        this.callName = in.readString();
        this.ts = in.readString();
        this.mediaCode = in.readString();
        this.adSpaceCode = in.readString();
        this.channelPosId = in.readString();
        this.channelCode = in.readString();
        this.adSpaceStyle = in.readString();
        this.mtId = in.readString();
        this.lp = in.readString();
        this.adType = in.readString();
        // Each readInt must line up with a writeInt. Reading it as a string would misread this
        // slot and every slot after it.
        this.loadSize = in.readInt();
        this.backSize = in.readInt();
        this.adCategory = in.readInt();
        this.adMaterialType = in.readString();
        this.initializeStatistics = in.readString();
        this.adStatistics = in.readString();
        this.isCache = in.readInt();
        this.adExtra = in.readString();
        this.reqTraceId = in.readString();
        this.strategyId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its own data before this class's fields, so whatever reads the
        // Parcel must consume that data first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.cid);
        dest.writeString(this.callName);
        dest.writeString(this.ts);
        dest.writeString(this.mediaCode);
        dest.writeString(this.adSpaceCode);
        dest.writeString(this.channelPosId);
        dest.writeString(this.channelCode);
        dest.writeString(this.adSpaceStyle);
        dest.writeString(this.mtId);
        dest.writeString(this.lp);
        dest.writeString(this.adType);
        dest.writeInt(this.loadSize);
        dest.writeInt(this.backSize);
        dest.writeInt(this.adCategory);
        dest.writeString(this.adMaterialType);
        dest.writeString(this.initializeStatistics);
        dest.writeString(this.adStatistics);
        dest.writeInt(this.isCache);
        dest.writeString(this.adExtra);
        dest.writeString(this.reqTraceId);
        dest.writeString(this.strategyId);
    }

    /**
     * Android finds this creator by the field name CREATOR when it unparcels the type, so the name
     * and the static modifier must stay. createFromParcel sends the Parcel straight to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AdInfoBean> CREATOR = new Parcelable.Creator<AdInfoBean>() {
        @Override
        public AdInfoBean createFromParcel(Parcel source) {
            return new AdInfoBean(source);
        }

        @Override
        public AdInfoBean[] newArray(int size) {
            // Gives a typed array of the requested size with every slot null, for the Parcel
            // framework to fill.
            return new AdInfoBean[size];
        }
    };

    /**
     * The getters and setters below only read or assign fields, with no validation. The fields are
     * public as well, so any value can also be set directly.
     */
    public int getAdCategory() {
        return adCategory;
    }

    public String getAdExtra() {
        return adExtra;
    }

    public String getAdMaterialType() {
        return adMaterialType;
    }

    public String getAdSpaceCode() {
        return adSpaceCode;
    }

    public String getAdSpaceStyle() {
        return adSpaceStyle;
    }

    public String getAdStatistics() {
        return adStatistics;
    }

    public String getAdType() {
        return adType;
    }

    public int getBackSize() {
        return backSize;
    }

    public String getCallName() {
        return callName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelPosId() {
        return channelPosId;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getInitializeStatistics() {
        return initializeStatistics;
    }

    public int getIsCache() {
        return isCache;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public String getLp() {
        return lp;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getMtId() {
        return mtId;
    }

    public String getName() {
        return name;
    }

    public String getReqTraceId() {
        return reqTraceId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getTs() {
        return ts;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }

    public void setAdMaterialType(String adMaterialType) {
        this.adMaterialType = adMaterialType;
    }

    public void setAdSpaceCode(String adSpaceCode) {
        this.adSpaceCode = adSpaceCode;
    }

    public void setAdSpaceStyle(String adSpaceStyle) {
        this.adSpaceStyle = adSpaceStyle;
    }

    public void setAdStatistics(String adStatistics) {
        this.adStatistics = adStatistics;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBackSize(int backSize) {
        this.backSize = backSize;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPosId(String channelPosId) {
        this.channelPosId = channelPosId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitializeStatistics(String initializeStatistics) {
        this.initializeStatistics = initializeStatistics;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReqTraceId(String reqTraceId) {
        this.reqTraceId = reqTraceId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // TextUtils.isEmpty treats null and "" alike, so an empty id or name adds nothing to the
        // hash. For example, id "a" with an empty name gives 97, and an empty id with name "a"
        // gives 0*31+97 = 97, the same value.
        if (!TextUtils.isEmpty(id)) {
            result += id.hashCode();
        }
        if (!TextUtils.isEmpty(name)) {
            // Multiplying by 31 before adding name means the result also depends on id. For id "a"
            // and name "b" the hash is 97*31+98 = 3105.
            result = result * 31 + name.hashCode();
        }
        return result;
    }

    public static AdInfoBean fromGson(String str) {
        // Null and empty input return null before Gson is created, so no parse is attempted for
        // them.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Gson().fromJson(str, AdInfoBean.class);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * json数组转ArrayList
     */
    public static ArrayList<AdInfoBean> GsonToArrayList(String gsonStr) {
        // Null or empty input returns null, not an empty list, so callers must null-check before
        // iterating.
        if (TextUtils.isEmpty(gsonStr)) {
            return null;
        }
        ArrayList<AdInfoBean> arrayList = null;
        try {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<AdInfoBean>.
            // Without it, Gson would not know the element type and would not build AdInfoBean
            // objects.
            arrayList = new Gson().fromJson(gsonStr, new TypeToken<ArrayList<AdInfoBean>>() {
            }.getType());
        } catch (Throwable throwable) {
            // On failure, the stack trace is printed and arrayList stays null, so this method also
            // returns null.
            throwable.printStackTrace();
        }
        return arrayList;
    }

    /**
     * ArrayList转Gson数组字符串
     */
    public static String ArrayListToGson(ArrayList<AdInfoBean> fromPage) {
        // A null or empty list returns null, not "[]". Code that parses the result must handle a
        // null string.
        if (fromPage == null || fromPage.size() == 0) {
            return null;
        }
        String str = null;
        try {
            new Gson().toJson("");
            // Serializes the list through Gson. Any exception leaves str as null after the stack
            // trace is printed, so this method returns null both for empty input and on failure.
            str = new Gson().toJson(fromPage);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return str;
    }
}
