/*
 * Wraps a Baidu NativeResponse as ADMetaData so the shared ad layer can read title, images, style
 * and type without touching the SDK. Getters fall back to empty strings or lists when the response
 * or a field is missing, and the image URL and list are kept in fields after the first successful
 * read. handleView binds and renders a video view for video material, then waits for the first
 * layout to record the impression. handleClick forwards clicks to the SDK, and both paths report
 * success or failure codes through ReportManager. The pause, resume and stop controls act only on
 * the view that createVideoView built.
 */
package ads.baidu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppContext;
import app.util.Logger;
import app.util.StyleMapper;
import app.util.TimeUtils;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeMetaData extends ADMetaData {

  public static final String TAG = "ADMetaDataOfBaiDu- ";
  public NativeResponse nativeResponse;//集成广告素材类的对象("百度的")

  public LoadRecord reportInfo; // 用来做上报处理

  public List<String> imgUrls;
  public String imgUrl;

  public Context context;
  public XNativeView videoView;
  public ADOnlineConfig onlineConfig;

  public BaiduNativeMetaData(@NonNull NativeResponse nativeResponse, ADOnlineConfig adOnlineConfig, LoadRecord reportInfo) {
    this.nativeResponse = nativeResponse;
    this.onlineConfig = adOnlineConfig;
    this.reportInfo = reportInfo;
    this.imgUrls = null;
    this.imgUrl = "";
    // 看是否要上报缓存广告的使用
    if (reportInfo != null && 1 == reportInfo.getCache()) {
      ReportManager.getInstance()
          .trackResource(AdInfoFactory.buildFromMeta(this, adOnlineConfig, adOnlineConfig.adStyle, reportInfo), adOnlineConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(reportInfo), "200", "200302", ""));
    }
    // Falls back to the application context so createVideoView can still build a view.
    if (context == null) {
      context = AppContext.getContext();
    }
    videoView = null;
  }

  @Override
  @NonNull
  public Object getData() {
    return nativeResponse;
  }

  @NonNull
  @Override
  public String getTitle() {
    return nativeResponse != null ? nativeResponse.getTitle() : "";
  }

  @NonNull
  @Override
  public String getSubTitle() {
    return nativeResponse != null ? nativeResponse.getDesc() : "";
  }

  @NonNull
  @Override
  public String getImgUrl() {
    // The single image is tried first and the first multi-picture URL second. For example, a null
    // image and a list [a, b] give "a", which is stored in imgUrl. An empty result is not stored,
    // so the SDK is asked again on the next call.
    if (nativeResponse != null && TextUtils.isEmpty(imgUrl)) {
      imgUrl = nativeResponse.getImageUrl();//没有图片可以为 null
    }
    if (TextUtils.isEmpty(imgUrl)) {
      imgUrl = getImgUrls().isEmpty() ? "" : getImgUrls().get(0);
    }
    return TextUtils.isEmpty(imgUrl) ? "" : imgUrl;//禁止返回null
  }

  @NonNull
  @Override
  public List<String> getImgUrls() {
    if (nativeResponse == null) {
      return new ArrayList<>();
    } else {
      // A null list from the SDK leaves imgUrls null, so each later call asks again and gets a
      // fresh empty list.
      if (imgUrls == null) {
        imgUrls = nativeResponse.getMultiPicUrls();
      }
      return imgUrls == null ? new ArrayList<>() : imgUrls;
    }
  }

  @NonNull
  @Override
  public String getLogoUrl() {
    String logoUrl = "";
    if (nativeResponse != null) {
      logoUrl = nativeResponse.getIconUrl();//没有图片可以为 null
      // Ads without an icon use the main image as their logo.
      if (TextUtils.isEmpty(logoUrl)) {
        logoUrl = nativeResponse.getImageUrl();
      }
    }
    return logoUrl;
  }

  @NonNull
  @Override
  public int getStyleType() {
    if (nativeResponse == null) {
      // With no response, a fixed fallback style is returned without asking StyleMapper.
      return 6;
    }
    int type = nativeResponse.getStyleType();
    Logger.error(TAG + "getStyleType=" + type);
    // SDK style 0 means no declared style, so the style is inferred from the image list, the main
    // image and the video flag; any other value is mapped directly.
    if (type == 0) {
      return StyleMapper.resolveByImages("baidu", getImgUrls(), getImgUrl(), isVideo());
    } else {
      return StyleMapper.resolveByType("baidu", type);
    }
  }

  @Override
  public boolean isApp() {
    if (nativeResponse == null) {
      return false;
    }
    return nativeResponse.isDownloadApp();
  }

  @Override
  public void handleClick(@NonNull ViewGroup viewGroup) {
    // A null group is reported as a failure, but the click is still passed to the SDK below, and
    // any exception it throws lands in the catch.
    if (viewGroup == null) {
      ReportManager reportManager = ReportManager.getInstance();
      reportManager.trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400310", "handleClick ViewGroup == null"));
      Log.e(TAG, "handleClick ViewGroup == null");
    }
    try {
      nativeResponse.handleClick(viewGroup);
      ReportManager reportManager = ReportManager.getInstance();
      // The success report passes style 0 instead of the configured adStyle, and the current image
      // URL as its trace detail.
      reportManager.trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, 0, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "200", "200304", getImgUrl()));
    } catch (Exception e) {
      e.printStackTrace();
      String message = e.getLocalizedMessage();
      ReportManager reportManager = ReportManager.getInstance();
      reportManager.trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400311", message));
    }
  }

  @Override
  public boolean isVideo() {
    if (nativeResponse == null) {
      return false;
    }
    // Counts as video only when the material type is video and a non-empty video URL is present,
    // so a video ad without a URL is treated as non-video.
    return TextUtils.equals(NativeResponse.MaterialType.VIDEO.getValue(), nativeResponse.getAdMaterialType()) && !TextUtils.isEmpty(nativeResponse.getVideoUrl());
  }

  /**
   * 初始化视频广告展示的视图
   */
  private XNativeView createVideoView() {
    if (context == null) {
      return null;
    }
    if (isVideo()) {
      // One view is built per instance and reused on later calls; the local variable is stored in
      // the field so the video controls can reach it.
      if (videoView == null) {
        XNativeView videoView = new XNativeView(context);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoView.setLayoutParams(containerParam);
        this.videoView = videoView;
      }
      return videoView;
    } else {
      return null;
    }
  }

  @Nullable
  @Override
  public View getAdView() {
    return createVideoView();
  }

  @NonNull
  @Override
  public String getPlatform() {
    return "baidu";
  }

  @NonNull
  @Override
  public String getPkgName() {
    return "";
  }

  @Override
  public String getAdSpaceStyle() {
    return nativeResponse == null ? "" : nativeResponse.getAdMaterialType();
  }

  @Override
  public int getAdStyle() {
    return onlineConfig != null ? onlineConfig.adStyle : 0;
  }

  @NonNull
  @Override
  public String getReqTraceId() {
    return onlineConfig != null ? onlineConfig.reqTraceId : "500001";
  }

  @Override
  public ADOnlineConfig getADOnlineConfig() {
    return onlineConfig;
  }

  @Override
  public String getAdType() {
    return nativeResponse == null ? "" : nativeResponse.getMaterialType().getValue();
  }

  @Override
  public LoadRecord getReportDataInfo() {
    return reportInfo;
  }

  @Override
  public void handleView(@NonNull ViewGroup viewGroup) {
    if (nativeResponse == null) {
      ReportManager reportManager = ReportManager.getInstance();
      // With no response there is nothing to bind, so the failure is reported with null meta and
      // no impression listener is added.
      reportManager.trackView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400305", ""));
      return;
    }
    try {
      // The video is bound and rendered before the impression listener is added, and a failure
      // here does not stop the listener from being added.
      if (isVideo()) {
        createVideoView();
        if (videoView != null) {
          videoView.setNativeItem(nativeResponse);
          videoView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
            @Override
            public void onNativeViewClick(XNativeView view) {
              Logger.error("当前播放的视频组件是=" + view);
            }
          });
          videoView.render();
        }
      }
    } catch (Exception e) {
      ReportManager reportManager = ReportManager.getInstance();
      reportManager.trackView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400312", e.getLocalizedMessage()));
      e.printStackTrace();
    }

    try {
      // The listener removes itself on its first layout pass, so each handleView call records one
      // impression; the removal method name differs before Jelly Bean. The success report uses
      // style 1 and the image URL.
      viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
          nativeResponse.recordImpression(viewGroup);
          ReportManager reportManager = ReportManager.getInstance();
          reportManager.trackView(AdInfoFactory.buildFromMeta(BaiduNativeMetaData.this, onlineConfig, 1, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "200", "200303", getImgUrl()));
        }
      });
    } catch (Exception e) {
      ReportManager reportManager = ReportManager.getInstance();
      reportManager.trackView(AdInfoFactory.buildFromMeta(null, onlineConfig, onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400309", e.getLocalizedMessage()));
      e.printStackTrace();
    }
  }

  @Override
  public boolean handleStartVideo() {
    // Starting is not supported here, so this always returns false.
    Log.d(TAG, "handleStartVideo 没有这个实现方法");
    return false;
  }

  @Override
  public boolean handlePauseVideo() {
    // Pausing, resuming and stopping need both video material and a built view; without either
    // they return false.
    if (isVideo()) {
      if (videoView != null) {
        videoView.pause();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean handleResumeVideo() {
    if (isVideo()) {
      if (videoView != null) {
        videoView.resume();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean handleStopVideo() {
    if (isVideo()) {
      if (videoView != null) {
        videoView.stop();
        return true;
      }
    }
    return false;
  }

}
