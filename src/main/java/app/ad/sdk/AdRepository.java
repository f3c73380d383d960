package app.ad.sdk;

import com.quarivik.adkit.basics.data.ADMetaData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Feed ads that the ad SDKs have loaded, handed out one per feed slot while there are any. */
public class AdRepository {
    private static final AdRepository INSTANCE = new AdRepository();
    private final Queue<ADMetaData> loaded = new ConcurrentLinkedQueue<>();

    public static AdRepository getInstance() {
        return INSTANCE;
    }

    public ADMetaData shouldInsertAd(int index) {
        return loaded.poll();
    }
}
