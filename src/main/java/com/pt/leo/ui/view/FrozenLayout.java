/*
 * Blocks touches to its children while a flag is set: with the flag on, the frame intercepts every
 * touch event and then consumes it in its own handler, so no child sees it.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A frame that, while frozen, keeps touches from its children (during page transitions). */
public class FrozenLayout extends FrameLayout {
    private boolean frozen;

    public FrozenLayout(Context context) {
        this(context, null);
    }

    public FrozenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, both methods fall back to the plain FrameLayout behaviour.
        return frozen || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return frozen || super.onTouchEvent(event);
    }
}
