/*
 * Routes each touch first to a drag-to-dismiss helper and only then to the normal frame handling.
 * Once a helper is set, it claims interception or handling of a touch when it returns true;
 * otherwise the frame's own result is used.
 */
package me.leo.imageviewer.viewer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import imagekit.viewer.core.gallery.gesture.DragGestureHelper;

/** A frame whose touches first go to a drag-to-dismiss helper, which moves the frame. */
public class DragDismissLayout extends FrameLayout {
    private DragGestureHelper mGesture;

    public DragDismissLayout(Context context) {
        super(context);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also calls attach with this frame; a null argument throws at that call.
     */
    public void setGestureIntercept(DragGestureHelper gesture) {
        mGesture = gesture;
        gesture.attach(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mGesture != null && mGesture.onInterceptTouchEvent(ev)) || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (mGesture != null && mGesture.onTouchEvent(ev)) || super.onTouchEvent(ev);
    }
}
