/*
 * Ties preloading to list scrolling: a fling faster than a density-scaled threshold posts pause()
 * to the shared preload instance, and the scroll reaching idle posts resume(). The fling listener
 * wraps whatever listener was installed before it and passes every fling on. The remaining methods
 * only estimate fling duration against distance and log that curve.
 */
package app.preload;

import android.content.Context;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

public class PreloadScrollHelper {

    public void attach(RecyclerView view) {
        if (view == null) {
            return;
        }
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.debug(PreloadCenter.TAG, "scroll idle");
                    PreloadCenter.getInstance().resume();
                }
            }
        });
        // Read before replacing it so its fling handling still runs through the delegate.
        RecyclerView.OnFlingListener originalListener = view.getOnFlingListener();
        view.setOnFlingListener(new PreloadFlingListener(view.getContext(), originalListener));
    }

    public static class PreloadFlingListener extends RecyclerView.OnFlingListener {

        public static final float INFLEXION = 0.35f;
        /**
         * Equals ln 0.78 / ln 0.9 ≈ 2.358, so the exponent D / (D - 1) used in
         * computeScrollDistance is about 1.736.
         */
        public static float DECELERATION = (float) (Math.log(0.78) / Math.log(0.9));
        public float friction = ViewConfiguration.getScrollFriction();

        public final float pauseVelocity;

        //原始监听器，fling事件继续交给它处理
        public RecyclerView.OnFlingListener delegate;

        public PreloadFlingListener(Context context, RecyclerView.OnFlingListener delegate) {
            this.delegate = delegate;
            // The pause threshold in pixels per second scales with density: at density 3.0 it is 3
            // * 2921 + 52.37 = 8815.37.
            float density = context.getResources().getDisplayMetrics().density;
            //纵向fling速度超过该值时暂停预加载
            this.pauseVelocity = (density * 2921.0f + 52.37f);
        }

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            Logger.debug(PreloadCenter.TAG, "vX:" + velocityX + ", vY:" + velocityY);

            // Only positive velocityY is compared, so flings in the negative direction never pause
            // preloading.
            if (velocityY > pauseVelocity) {
                PreloadCenter.getInstance().pause();
            }
            // Returns the delegate's answer; false lets RecyclerView run its default fling.
            if (delegate != null) {
                return delegate.onFling(velocityX, velocityY);
            }
            return false;
        }

        public void dumpCurve() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 100; ++i) {
                        // 100 samples with initV from 0.5 to 10.4 in steps of 0.1, each logged
                        // with its duration.
                        float initV = i * 0.1f + 0.5f;
                        Logger.debug(PreloadCenter.TAG, initV + "," + findFlingDuration(initV));
                    }
                }
            }).start();
        }

        //根据速度计算时间：按步长增加时间，直到滚动距离超过 1250 * 速度
        private double findFlingDuration(float initV) {
            // Tries time values 1, 101, 201 and so on, returning the first whose distance exceeds
            // 1250 * initV; the positive exponent makes distance grow with time, so the loop ends.
            float degree = 1;
            do {
                double l = computeScrollDistance(degree, initV);
                float max = 1250.0f * initV;
                if (l > max) {
                    break;
                }
                degree += 100;
            } while (true);
            return degree;
        }

        private double computeLogTerm(float v, float constant) {
            return Math.log(Math.abs(v) * 0.35f / (friction * constant));
        }

        //根据时间计算距离
        private double computeScrollDistance(float time, float initV) {
            // Distance works out to friction * c * (|time| * 0.35 / (friction * c))^(D / (D - 1)),
            // where c = initV * 160 * 386.0878 * 0.84.
            float visibleDx = initV * 160.0f;
            float constant = computeDeceleration(0.84f, visibleDx);
            double tmp = computeLogTerm(time, constant);
            double d = (friction * constant);
            double d1 = DECELERATION;
            double exp = Math.exp(tmp * (d1 / (d1 - 1.0)));
            return d * exp;
        }

        private float computeDeceleration(float speedRate, float velocity) {
            return velocity * 386.0878f * speedRate;
        }
    }
}
