package app.ad.sdk;

import android.content.Context;

import app.api.ApiRequest;
import app.util.AppContext;
import app.util.Logger;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.ui.data.AdPositionConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.xiaomi.polymer.ad.wrapper.Impl.NativeWrapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The home feed's native ads: the positions in a feed page where an ad goes (from the API server's
 * {@link AdPositionConfig}) and the ads the ad kit has loaded for the feed's ad space, one handed out
 * per configured position while there are any; each one handed out is replaced by a new load.
 */
public class AdRepository {
    /** The feed's ad space, as the ad-config service names it. */
    public static final String FEED_AD_SPACE = "leo_feed";
    /** The ad positions of a feed page (the code names no path; the API stand-in serves this one). */
    public static final String POSITIONS_PATH = "/ad/positionConfig";
    private static AdRepository instance = new AdRepository();
    private final Queue<ADMetaData> loaded = new ConcurrentLinkedQueue<>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final NativeWrapperImpl wrapper = new NativeWrapperImpl();
    private volatile List<Integer> positions = Collections.emptyList();
    private int pending;

    public static AdRepository getInstance() {
        return instance;
    }

    /** A fresh repository (the app's start): positions and ads are asked for again. */
    public static void reset() {
        instance = new AdRepository();
    }

    /** Asks the server for the feed's ad positions, then loads an ad for each of them. */
    public void refresh() {
        loader.execute(() -> {
            try {
                BaseResult<AdPositionConfig.AdPositionResponse> result = new ApiRequest()
                        .request("GET", POSITIONS_PATH, null, AdPositionConfig.createResponseBodyMapper()).blockingGet();
                if (result.isSuccess() && result.data != null && result.data.positions != null) {
                    positions = new ArrayList<>(result.data.positions);
                }
            } catch (Exception e) {
                Logger.error("ad positions: " + e);
            }
            for (int i = loaded.size() + pending; i < positions.size(); i++) preload();
        });
    }

    public List<Integer> getPositions() {
        return positions;
    }

    /** How many loaded ads wait for a feed position. */
    public int readyCount() {
        return loaded.size();
    }

    private synchronized void preload() {
        pending++;
        loader.execute(() -> {
            Context context = AppContext.getContext();
            wrapper.cacheLoadNative(context, new OnNativeListener<ADMetaData>() {
                @Override
                public void onSuccess(ADMetaData data) {
                    loaded.add(data);
                    done();
                }

                @Override
                public void onFailure(String code, String message) {
                    done();
                }
            }, FEED_AD_SPACE, null);
        });
    }

    private synchronized void done() {
        pending--;
    }

    /** The next loaded ad (another is loaded in its place), or null when none is loaded; a detail page takes one for its ad row. */
    public ADMetaData popDetailAd() {
        ADMetaData ad = loaded.poll();
        if (ad != null) preload();
        return ad;
    }

    /** The ad to insert after the page's item at {@code index}, or null (not an ad position, or none loaded). */
    public ADMetaData shouldInsertAd(int index) {
        return positions.contains(index) ? popDetailAd() : null;
    }
}
