/*
 * Renders a Baidu feed response as a ready-made FeedNativeView. It reuses the response, config and
 * context fields of BaiduNativeMetaData and builds the view on demand whenever getAdView is
 * called.
 */
package ads.baidu;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppContext;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.baidu.mobads.component.StyleParams;

import ad.report.LoadRecord;

public class BaiduFeedAbility extends BaiduNativeMetaData {
    public static final String LOG_TAG = "ADUnitAbilityDataOfBaiDu-" + " ";

    public BaiduFeedAbility(@NonNull NativeResponse mNativeResponse, ADOnlineConfig mConfig, LoadRecord mReportDataInfo) {
        super(mNativeResponse, mConfig, mReportDataInfo);
    }

    /**
     * Returns null when the response is missing, is not an XAdNativeResponse, or no context can be
     * found. Only XAdNativeResponse can be bound to FeedNativeView.
     */
    private View createFeedView() {
        if (null == nativeResponse) {
            return null;
        }
        FeedNativeView feedAdView = null;
        if (nativeResponse instanceof XAdNativeResponse) {
            XAdNativeResponse feedResponse = (XAdNativeResponse) nativeResponse;
            if (null != feedResponse) {
                // A missing context is filled from the application context and stored, so later
                // calls reuse it.
                if (null == context) {
                    context = AppContext.get();
                }
                if (context != null) {
                    feedAdView = new FeedNativeView(context);
                    feedAdView.setAdData(feedResponse);
                    // Only the title size is customized, to 16sp. Every other style setting keeps
                    // the SDK default.
                    feedAdView.changeViewLayoutParams(new StyleParams.Builder()
                            .setTitleFontSizeSp(16)
                            .build());
                }
            }
        }
        return feedAdView;
    }

    @Nullable
    @Override
    public View getAdView() {
        // Each call creates a new view, so callers should keep the result instead of calling
        // repeatedly.
        return createFeedView();
    }
}
