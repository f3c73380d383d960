/*
 * Adapts the Baidu rewarded video SDK to the app's ad-model interface. initModel must run first:
 * it initializes the SDK, keeps a weak reference to the application context, and builds one
 * RewardVideoAd whose listener forwards SDK events to whichever load or show listener is stored at
 * that moment. loadRewardVideo stores the load listener and starts a request; showRewardVideoAd
 * stores the show listener and plays the video when the SDK reports it ready. The load listener is
 * cleared after a cached result or a request failure, and the show listener after close or
 * failure.
 */
package ads.baidu;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import java.lang.ref.WeakReference;

public class BaiduRewardVideoModel extends ADRewardVideoModel {
	/**
	 * Set only on the first initModel call that finds a context; later calls reuse it even if
	 * AppContext returns a different context.
	 */
	public WeakReference<Context> contextRef;
	public RewardVideoAd rewardVideoAd;
	public OnShowRewardVideoListener showListener;
	/**
	 * Snapshots of the base-class data, taken when load or show is called, so SDK callbacks report
	 * the data of the request that triggered them.
	 */
	public ADRewardVideoData loadData;
	public ADRewardVideoData showData;
	public final String TAG = "ADRewardVideoModelOfBaiDu-";

	@Override
	public void initModel(@NonNull ADOnlineConfig adOnlineConfig, ADRewardVideoData adLoadRewardVideoData) {
		super.initModel(adOnlineConfig, adLoadRewardVideoData);
		if (adOnlineConfig != null) {
			Logger.info("baidu初始化广告 ");
			// Uses mConfig, which super.initModel has just set, not the parameter directly.
			BaiduInitializer.initialize(AppContext.getContext(), mConfig);
			Logger.debugLog(TAG + "-adOnlineConfig.subKey=" + adOnlineConfig.subKey);
		}
		Context context1 = AppContext.getContext();
		if (context1 == null) {
			Logger.error(TAG + "null == context");
			return;
		}
		if (contextRef == null) {
			contextRef = new WeakReference<>(context1);
		}
		Context context = contextRef.get();
		// Returning here leaves rewardVideoAd null, so a later load fails with 4001305 and a later
		// show with 4001333.
		if (context == null || mConfig == null) {
			Logger.error(TAG + "拉取广告被终止,当前Context上下文已被销毁");
			return;
		}
		if (adOnlineConfig != null) {
			BaiduNative.setAppSid(context, adOnlineConfig.appKey);//初始化百度广告

			rewardVideoAd = new RewardVideoAd(context, adOnlineConfig.subKey, new RewardVideoAd.RewardVideoAdListener() {
				
				@Override
				public void onAdClick() {// 激励视频广告点击
					Logger.error(TAG + "RewardVideoAdListener == onAdClick");
					if (showListener != null) {
						showListener.onAdClick(showData);
					}
				}
				
				@Override
				public void onAdClose(float playScale) {   // 激励视频广告完全关闭时触发
					Logger.error(TAG + "RewardVideoAdListener == onAdClose");
					if (showListener != null) {
						showListener.onAdClose(showData);
						// Dropped so events from a later play of this same ad cannot reach a
						// listener whose show has already ended.
						showListener = null;
					}
				}
				
				@Override
				public void onAdFailed(String reason) {   // 广告请求失败的回调，参数标识失败的具体原因
					Logger.error(TAG + "RewardVideoAdListener == onAdFailed " + reason);
					// One SDK failure callback serves both phases, so it may arrive while a load
					// or a show is pending.
					setNoReturn(false);
					if (showListener != null) {
						showListener.onAdFailed(400,
								ErrorFormatter.join("4001331", "|", reason),
								ErrorFormatter.join(TAG, "|", reason),
								showData);
						// With a show pending, the load listener is discarded unreported, so only
						// the show side hears the failure.
						if (mOnLoadRewardVideoListener != null) {
							mOnLoadRewardVideoListener = null;
						}
						showListener = null;
					}
					if (mOnLoadRewardVideoListener != null) {
						mOnLoadRewardVideoListener.onAdFailed(400,
								"4001301",
								reason,
								loadData);
						mOnLoadRewardVideoListener = null;
					}
				}
				
				@Override
				public void onAdShow() {// 激励视频广告展示
					Logger.error(TAG + "RewardVideoAdListener == onAdShow");
					if (showListener != null) {
						showListener.onAdShow(showData);
					}
				}
				
				@Override
				public void onVideoDownloadFailed() {  // 激励视频缓存失败
					Logger.error(TAG + "RewardVideoAdListener == onVideoDownloadFailed");
					// The load listener is kept here, so a following onAdFailed can report to it a
					// second time.
					if (mOnLoadRewardVideoListener != null) {
						mOnLoadRewardVideoListener.onAdFailed(400,
								"4001302",
								"视频缓存失败 onVideoDownloadFailed", loadData);
					}
				}
				
				@Override
				public void onVideoDownloadSuccess() {    // 激励视频缓存成功
					Logger.error(TAG + "RewardVideoAdListener == onVideoDownloadSuccess");
					setNoReturn(false);
					// Success arrives only after the video is cached, so loaded and cached are
					// reported together.
					if (mOnLoadRewardVideoListener != null) {
						mOnLoadRewardVideoListener.onRewardVideoAdLoad(loadData);
						mOnLoadRewardVideoListener.onRewardVideoCached(loadData);
						mOnLoadRewardVideoListener = null;
					}
				}
				
				@Override
				public void playCompletion() {    // 激励视频播放完毕时触发
					Logger.error(TAG + "RewardVideoAdListener == playCompletion");
					if (showListener != null) {
						showListener.onVideoComplete(showData);
						// The reward is granted on full playback, in the same callback as
						// completion.
						showListener.onRewardVerify(showData);
					}
				}
			}, false);
		} else {
			// Reached when adOnlineConfig is null but mConfig is not; loadData still holds what a
			// previous load stored, or null if none ran.
			if (mOnLoadRewardVideoListener != null) {
				mOnLoadRewardVideoListener.onAdFailed(400,
						"4001303",
						"视频缓存失败 onVideoDownloadFailed", loadData);
			}
		}
	}
	
	@Override
	public void loadRewardVideo(@NonNull OnLoadRewardVideoListener onLoadRewardVideoListener) {
		if (onLoadRewardVideoListener == null) {
			Logger.error(TAG + "null == onLoadRewardVideoListener");
			return;
		}
		// Replaces any listener from an earlier load that has not yet received a result.
		mOnLoadRewardVideoListener = onLoadRewardVideoListener;
		loadData = this.mAdLoadRewardVideoData;
		if (rewardVideoAd != null) {
			Logger.error(TAG + "loadRewardVideo");
			try {
				rewardVideoAd.load();
			} catch (Exception e) {
				// A synchronous error from load() is reported with its own code, separate from the
				// SDK's asynchronous onAdFailed path.
				if (mOnLoadRewardVideoListener != null) {
					mOnLoadRewardVideoListener.onAdFailed(400,
							"4001304",
							"mInterstitialAd.load() 出现错误", loadData);
				}
				e.printStackTrace();
			}
		} else {
			if (onLoadRewardVideoListener != null) {
				onLoadRewardVideoListener.onAdFailed(400,
						"4001305",
						"mInterstitialAd == null", loadData);
			}
		}
	}
	
	@Override
	public void showRewardVideoAd(@NonNull Activity activity, String verifyKey, @NonNull OnShowRewardVideoListener onShowIntersetitialListener) {
		if (onShowIntersetitialListener == null) {
			Logger.error(TAG + "null == onShowRewardVideoListener");
			return;
		}
		this.showListener = onShowIntersetitialListener;
		showData = this.mAdShowRewardVideoData;
		if (rewardVideoAd != null) {
			Logger.error(TAG + "showRewardVideoAd");
			// A built ad that is not ready is reported as expired (4001332) instead of being
			// shown.
			if (rewardVideoAd.isReady()) {
				try {
					rewardVideoAd.show();
				} catch (Exception e) {
					e.printStackTrace();
					if (onShowIntersetitialListener != null) {
						onShowIntersetitialListener.onAdFailed(400,
								"4001334",
								TAG + "mInterstitialAd.show()出现错误！！！", showData);
					}
				}
			} else {
				if (onShowIntersetitialListener != null) {
					onShowIntersetitialListener.onAdFailed(400,
							"4001332",
							TAG + "过期了", showData);
				}
				Logger.error(TAG + "过期了");
			}
		} else {
			// No ad object exists, because initModel either was not called or returned before
			// creating one.
			if (onShowIntersetitialListener != null) {
				onShowIntersetitialListener.onAdFailed(400,
						"4001333",
						TAG + "过期了", showData);
			}
			Logger.error(TAG + "请成功加载后在进行广告展示!!");
		}
	}
}
