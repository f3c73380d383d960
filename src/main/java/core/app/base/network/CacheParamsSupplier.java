package core.app.base.network;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

/** Fresco's executors, the CPU-bound pool sized by the byte-array pool's thread limit. */
public class CacheParamsSupplier extends DefaultExecutorSupplier {
    /**
     * poolLimit is handed to Fresco's supplier as its CPU-bound thread count.
     */
    public CacheParamsSupplier(int poolLimit) {
        super(poolLimit);
    }
}
