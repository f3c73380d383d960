/*
 * An edge-effect factory whose effects log when a drag that pulled past the right or bottom edge
 * of a RecyclerView is released. Each effect records its last event: pull, absorb or idle.
 * onRelease logs only after a pull on one of those two edges, then resets to idle. The label
 * passed to the factory names the list in each log line.
 */
package app.topic.feed.edge;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

public class MonitorEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

    private static final String TAG = "MonitorEdgeEffectFactory";

    private final String name;

    public MonitorEdgeEffectFactory(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
        return new MonitorEdgeEffect(view.getContext(), direction, name);
    }

    public static class MonitorEdgeEffect extends EdgeEffect {

        /**
         * Set to PULL by onPull, to ABSORB by onAbsorb and back to IDLE by every onRelease.
         */
        private int state = STATE_IDLE;

        public static final int STATE_IDLE = 0;
        public static final int STATE_PULL = 1;
        public static final int STATE_ABSORB = 2;

        private final int edgeType;
        private final String label;

        public MonitorEdgeEffect(Context context, int edgeType, String label) {
            super(context);
            this.edgeType = edgeType;
            this.label = label;
        }

        @Override
        public void onAbsorb(int velocity) {
            super.onAbsorb(velocity);
            state = STATE_ABSORB;
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            super.onPull(deltaDistance, displacement);
            state = STATE_PULL;
        }

        @Override
        public void onRelease() {
            super.onRelease();
            // An absorbed fling after a pull replaces the PULL state, so that release is not
            // logged. Left and top edges are never logged.
            if (state == STATE_PULL) {
                if (edgeType == RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT) {
                    Logger.info(TAG, label + ", recyclerView reach right");
                } else if (edgeType == RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM) {
                    Logger.info(TAG, label + ", recyclerView reach bottom");
                }
            }
            state = STATE_IDLE;
        }
    }
}
