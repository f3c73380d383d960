/*
 * Adapts a Baidu banner-style BaiduAdView to the shared ADMetaData interface. The view itself is
 * the ad, so text, image and package accessors return empty values, and the view is returned both
 * as the ad view and as the data. The config and load record passed in feed style, trace-id and
 * reporting lookups.
 */
package ads.baidu;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;

import app.util.TimeUtils;

import app.mobads.sdk.BaiduAdView;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;

import java.util.List;

public class BaiduAdData extends ADMetaData {
    public static final String LOG_TAG = "ADUnitDataOfBaiDu-" + " ";
    @NonNull
    public BaiduAdView adObject;
    public LoadRecord reportInfo;
    public ADOnlineConfig config;

    /**
     * When the load record marks this ad as served from cache (getCache() == 1), the constructor
     * immediately reports a resource-tracking event. That event carries the record's age, the
     * config's style and its loading-method name.
     */
    public BaiduAdData(@NonNull BaiduAdView adObject, ADOnlineConfig config, LoadRecord record) {
        this.adObject = adObject;
        this.config = config;
        this.reportInfo = record;
        if (record != null && 1 == record.getCache()) {
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(this, config, this.config.adStyle, record), this.config.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(record), "200", "2001282", ""));
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @NonNull
    @Override
    public String getPkgName() {
        return "";
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return "";
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        return "";
    }

    @NonNull
    @Override
    public String getTitle() {
        return "";
    }

    @NonNull
    @Override
    public String getSubTitle() {
        return "";
    }

    @NonNull
    @Override
    public List<String> getImgUrls() {
        return null;
    }

    @Override
    public String getAdType() {
        return "";
    }

    @Nullable
    @Override
    public View getAdView() {
        // getData returns this same view. Callers attach the SDK view directly instead of building
        // one from metadata.
        return adObject;
    }

    @Override
    public ADOnlineConfig getADOnlineConfig() {
        return config;
    }

    @Override
    public int getAdStyle() {
        // Without a config the style falls back to 0.
        if (config != null) {
            return config.adStyle;
        }
        return 0;
    }

    @Override
    public String getAdSpaceStyle() {
        return "";
    }

    @NonNull
    @Override
    public Object getData() {
        return adObject;
    }

    /**
     * Clicks and impressions are left to the SDK view, so both handlers do nothing.
     */
    @Override
    public void handleClick(@NonNull ViewGroup container) {

    }

    @Override
    public void handleView(@NonNull ViewGroup view) {

    }

    @NonNull
    @Override
    public int getStyleType() {
        return 6;
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "baidu";
    }


    @Override
    public LoadRecord getReportDataInfo() {
        return this.reportInfo;
    }


    @Override
    @NonNull
    public String getReqTraceId() {
        // A fixed fallback id is returned when no config is present.
        if (config != null) {
            return config.reqTraceId;
        }
        return "500004";
    }
}
