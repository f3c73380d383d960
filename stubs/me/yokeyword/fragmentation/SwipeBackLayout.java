/*
 * Draws no shadow or dimmed scrim behind the page and tracks only the left edge, unlike the
 * library's layout, which draws both and can also follow the right edge or all edges.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fragmentation's SwipeBackLayout (fragmentation-swipeback is not served), not the real
 * library: the page follows a drag from its left edge and, let go past a third of its width, slides out
 * and runs the finish action; listeners hear the edge touch, the drag fraction and the drag state.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    public static final int STATE_FINISHED = 3;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    private final List<OnSwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private Runnable finishAction;
    private View content;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == content;
            }

            @Override
            public void onEdgeTouched(int edgeFlags, int pointerId) {
                for (OnSwipeListener l : listeners) l.onEdgeTouch(edgeFlags);
                dragHelper.captureChildView(content, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                float percent = getWidth() == 0 ? 0 : (float) left / getWidth();
                for (OnSwipeListener l : listeners) l.onDragScrolled(percent);
                if (left >= getWidth() && !finishing) {
                    finishing = true;
                    for (OnSwipeListener l : listeners) l.onDragStateChange(STATE_FINISHED);
                    if (finishAction != null) finishAction.run();
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int left = releasedChild.getLeft() > getWidth() / 3 || xvel > 1000 ? getWidth() : 0;
                dragHelper.settleCapturedViewAt(left, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                for (OnSwipeListener l : listeners) l.onDragStateChange(state);
            }
        });
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /** Wraps the page's view; {@code finishAction} closes the page when it has been swiped out. */
    public void attach(View content, Runnable finishAction) {
        this.content = content;
        this.finishAction = finishAction;
        addView(content);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
