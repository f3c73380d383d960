/*
 * Loads a Baidu splash ad into a caller-supplied activity and container. loadSplash checks the
 * config, the views and the keys, reporting each failure with its own code, then initializes the
 * SDK and posts a SplashLoadTask to the UI thread. The task starts a SplashLoader with the
 * configured sub key. Its nested callback forwards click, display and failure events to the
 * OnSplashListener.
 */
package ads.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.ErrorFormatter;
import app.util.Logger;

import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.baidu.mobad.feeds.BaiduNative;

import adsdk.splash.SplashLoader;
import adsdk.splash.SplashLoadListener;

	/**
	 * 百度开屏广告
	 */
	public class BaiduSplashModel extends ADSplashModel {

		/**
		 * Set to true at each load and cleared by the first failure callback, so the listener
		 * hears of at most one failure per load.
		 */
		public boolean splashPending = true;

		@Override
		public void loadSplash(@NonNull OnSplashListener onSplashListener) {
			ViewGroup splashContainer = getValidViewGroup();
			Activity splashActivity = getValidActivity();
			if (mConfig == null) {
				onSplashListener.onAdFailed(400, "400986", "splash config is null", mADRewardVideoData);
				return;
			}
			// onAdWillLoad fires only after the config, the activity and the container all pass
			// these checks.
			if (splashActivity == null || splashContainer == null) {
				Logger.error("splash is invalid");
				onSplashListener.onAdFailed(400, "400987", mConfig.platform + "splash is invalid", mADRewardVideoData);
				return;
			}
			onSplashListener.onAdWillLoad(mADRewardVideoData);

			// Initialization runs before the key check, so it still happens when the keys later
			// prove empty.
			BaiduInitializer.initialize(splashActivity, mConfig);
			splashPending = true;

			if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)) {
				onSplashListener.onAdFailed(400, "400988", mConfig.platform + "splash key is invalid", mADRewardVideoData);
				return;
			}
			BaiduNative.setAppSid(splashActivity, mConfig.appKey);// 初始化百度广告
			try {
				// The SplashLoader is created on the UI thread, and any exception thrown while
				// posting is reported as a failure with its message.
				splashActivity.runOnUiThread(new SplashLoadTask(this, onSplashListener, splashActivity, splashContainer));
			} catch (Exception e) {
				if (onSplashListener != null) {
					onSplashListener.onAdFailed(400, "400990", mConfig.platform + e.getMessage(), mADRewardVideoData);
				}
				Logger.error("baidu SplashAd 出现错误！！！");
			}
		}

		@Override
		public void release() {
			super.release();
		}


		public class SplashLoadTask implements Runnable {
			public final BaiduSplashModel model;
			public final OnSplashListener listener;
			public final Activity activity;
			public final ViewGroup container;

			public SplashLoadTask(BaiduSplashModel model, OnSplashListener onSplashListener, Activity splashActivity, ViewGroup splashContainer) {
				this.model = model;
				this.listener = onSplashListener;
				this.activity = splashActivity;
				this.container = splashContainer;
			}

			@Override
			public void run() {
				BaiduSplashAdCallback baiduSplashAdCallback = new BaiduSplashAdCallback(this);
				// The sub key is passed as the ad placement code; the app key was already set
				// through setAppSid.
				String code = mConfig.subKey;
				new SplashLoader(activity, container, baiduSplashAdCallback, code, true);
			}

			public class BaiduSplashAdCallback implements SplashLoadListener {
				public final SplashLoadTask loadTask;

				public BaiduSplashAdCallback(SplashLoadTask loadTask) {
					this.loadTask = loadTask;
				}

				@Override
				public void onAdClick() {
					Logger.error("SplashAdListener-onAdClick-(onAdClicked)");
					loadTask.listener.onAdClicked(loadTask.model.mADRewardVideoData);
				}

				@Override
				public void onAdPresent() {
					Logger.error("SplashAdListener-onAdPresent-(onAdDisplay)");
					loadTask.listener.onAdDisplay(loadTask.model.mADRewardVideoData);
				}

				@Override
				public void onAdDismissed() {
				}

				@Override
				public void onAdFailed(String msg) {
					// The pending flag of the enclosing model is checked and cleared before
					// notifying, so repeated SDK failures produce one listener call.
					Logger.error("SplashAdListener-onAdFailed" + msg);
					// 只回调一次失败
					if (splashPending) {
						splashPending = false;
						loadTask.listener.onAdFailed(400, "400989", ErrorFormatter.join("baidu", "|", msg), loadTask.model.mADRewardVideoData);
					}
				}
			}

		}
	}
