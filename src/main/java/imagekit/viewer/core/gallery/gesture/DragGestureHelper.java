/*
 * Turns vertical touch moves into a drag of the attached view. The parent forwards both intercept
 * and touch events here. Interception decides once per gesture whether to drag: only a single
 * finger, a steep vertical move, no horizontal scroll and the content declining the move all
 * count. While dragging, the view follows the finger and the listener gets the move as a share of
 * the view's height. On release, the view either slides off screen or returns to its place.
 */
package imagekit.viewer.core.gallery.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-to-dismiss on a view: a vertical drag the content does not take moves the view; let go past
 * a sixth of its height it leaves the screen (the listener is told), else it springs back.
 */
public class DragGestureHelper {
    public interface InterceptCallback {
        GestureResult onIntercept(float ratio);
    }

    private static final long DURATION = 200;
    private final int mTouchSlop;
    private final DragListener mListener;
    private final DragScrollCallback mScrollCallback;
    private final InterceptCallback mInterceptCallback;
    private View mTarget;
    private float mDownX, mDownY;
    /**
     * Set once a gesture qualifies, and reset on each down and on each release.
     */
    private boolean mDragging;

    public DragGestureHelper(Context context, DragListener listener, DragScrollCallback scrollCallback,
                             InterceptCallback interceptCallback) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListener = listener;
        mScrollCallback = scrollCallback;
        mInterceptCallback = interceptCallback;
    }

    public void attach(View target) {
        mTarget = target;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger (for example, a pinch) is never taken as a drag.
                if (ev.getPointerCount() > 1) {
                    return false;
                }
                float dx = ev.getRawX() - mDownX, dy = ev.getRawY() - mDownY;
                // The move must pass the touch slop and be over twice as vertical as it is
                // horizontal; for example, with a slop of 16, dy 30 and dx 10 qualifies (30 > 16
                // and 30 > 20). The content is asked last, with the current ratio, and only
                // IGNORED lets the drag start.
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 2
                        && mScrollCallback.getScrollX() == 0
                        && mInterceptCallback.onIntercept(ratio(dy)) == GestureResult.IGNORED) {
                    mDragging = true;
                    // Measures the drag from where it was taken over, so the view does not jump by
                    // the slop distance.
                    mDownY = ev.getRawY();
                }
                break;
            default:
        }
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging || mTarget == null) {
            // Before a drag, touch events go through the same checks; returning true on a down
            // keeps the rest of the gesture coming here.
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mTarget.setTranslationY(dy);
                mListener.onDrag(ratio(dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Past a sixth of the height the view leaves; for example, at 1200 px a 250 px
                // move gives 0.21 > 0.167. The slide goes in the drag's direction by a full
                // height, and the listener gets the animation length.
                if (Math.abs(ratio(dy)) > 1f / 6) {
                    mTarget.animate().translationY(Math.signum(dy) * mTarget.getHeight()).setDuration(DURATION).start();
                    mListener.onDismiss(DURATION);
                } else {
                    mTarget.animate().translationY(0).setDuration(DURATION).start();
                    mListener.onDrag(0);
                }
                return true;
            default:
                return true;
        }
    }

    private float ratio(float dy) {
        int height = mTarget != null && mTarget.getHeight() > 0 ? mTarget.getHeight() : 1;
        // Clamped to [-1, 1]. With no target or a zero height, the divisor 1 makes any move of a
        // pixel or more count fully.
        return Math.max(-1, Math.min(1, dy / height));
    }
}
