/*
 * Supplies RecyclerView edge effects that draw as usual but also log when a drag past the bottom
 * or right edge is released. Each effect records whether its last event was a pull or an absorb,
 * and only a release following a pull logs, tagged with the source string given to the factory.
 */
package com.pt.leo.ui.vertical.monitor;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

public class MonitorEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
    private static final String TAG = "MonitorEdgeEffectFactory";
    private final String mSource;

    public MonitorEdgeEffectFactory(String source) {
        mSource = source;
    }

    @NonNull
    @Override
    protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
        return new StatEdgeEffect(view.getContext(), direction, mSource);
    }

    private static class StatEdgeEffect extends EdgeEffect {
        /**
         * IDLE after a release, PULL after a drag, ABSORB after a fling hits the edge.
         */
        private static final int STATE_IDLE = 0, STATE_PULL = 1, STATE_ABSORB = 2;
        private final int direction;
        private final String source;
        private int mState = STATE_IDLE;

        private StatEdgeEffect(Context context, int direction, String source) {
            super(context);
            this.direction = direction;
            this.source = source;
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            super.onPull(deltaDistance, displacement);
            mState = STATE_PULL;
        }

        @Override
        public void onAbsorb(int velocity) {
            super.onAbsorb(velocity);
            mState = STATE_ABSORB;
        }

        @Override
        public void onRelease() {
            super.onRelease();
            // A fling that ends in onAbsorb leaves the state at ABSORB, so it never logs; top and
            // left edges don't log either.
            if (mState == STATE_PULL) {
                if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM) {
                    Logger.i(TAG, source + ", recyclerView reach bottom");
                } else if (direction == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT) {
                    Logger.i(TAG, source + ", recyclerView reach right");
                }
            }
            // Resetting means a later release with no new pull logs nothing.
            mState = STATE_IDLE;
        }
    }
}
