package com.xiaomi.polymer.ad;

import java.io.InputStream;
import java.util.Scanner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import app.ad.sdk.AdSdkConfig;
import app.util.AppContext;

import com.quarivik.adkit.basics.constant.AppKey;
import com.xiaomi.polymer.ad.wrapper.AdSpaceConfigManager;

/** The ad kit's entry: the keys set up at start and the local ad-space config that backs the online one. */
public class ADTool {
    /** Asset holding the ad-space config used when the ad-config service gives none. */
    public static final String LOCAL_CONFIG_ASSET = "ad_space_config.json";
    private static final ADTool instance = new ADTool();
    private AdSpaceConfigManager configManager;

    public static ADTool getADTool() {
        return instance;
    }

    /** The ad kit's manager: the tool holds the ad-space config itself. */
    public ADTool getManager() {
        return this;
    }

    /** The one ad-space config of the app (cached an hour, see {@link AdSpaceConfigManager}). */
    public synchronized AdSpaceConfigManager getConfigWrapper() {
        if (configManager == null) configManager = new AdSpaceConfigManager();
        return configManager;
    }

    public AppKey getAppKey() {
        return AdSdkConfig.appKey;
    }

    /** The local config, or null when the app ships none. */
    public String getLocalConfig() {
        try (InputStream in = AppContext.getContext().getAssets().open(LOCAL_CONFIG_ASSET);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the picture at {@code url} in {@code view} (through Fresco's pipeline; nothing on failure). */
    public void loadImage(final ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), view);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // the pipeline recycles its bitmap after this call
                if (bitmap != null) view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
