/*
 * A RecyclerView that decides for itself when to take over a drag, by remembering where the active
 * pointer went down and comparing later movement with its own touch slop. A move is intercepted
 * only when it passes the slop along an axis the layout manager can scroll and is larger than the
 * movement on the other axis, so smaller or cross-axis moves stay with the child views. The slop
 * is read from ViewConfiguration at construction and updated whenever setScrollingTouchSlop is
 * called.
 */
package app.feed.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VideoRecyclerView extends RecyclerView {
    /**
     * Id of the pointer from the latest down or pointer-down, used in ACTION_MOVE to find that
     * pointer's index.
     */
    public int mPointerId;

    public int mTouchSlop;
    public int mLastTouchX;
    public int mLastTouchY;

    public VideoRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public VideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.onInterceptTouchEvent(e);
        }

        final boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
        final boolean canScrollVertically = layoutManager.canScrollVertically();

        // only intercept once the drag passes the touch slop along a direction this view can scroll
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                mLastTouchX = (int) (e.getX() + 0.5f);
                mLastTouchY = (int) (e.getY() + 0.5f);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mPointerId = e.getPointerId(actionIndex);
                mLastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mLastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE: {
                // A missing pointer index means events were skipped; the view then does not
                // intercept.
                final int index = e.findPointerIndex(mPointerId);
                if (index < 0) {
                    Log.e("RecyclerView", "Error processing scroll; pointer index for id "
                            + mPointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Once a drag is in progress the move falls through to super's handling; the last
                // touch point is never updated on moves, so dx and dy are measured from the down
                // position.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mLastTouchX;
                    final int dy = y - mLastTouchY;
                    boolean startScroll = false;
                    // With slop 8 on a horizontal list, dx 12 and dy 5 start a scroll; dx 12 and
                    // dy 12 do not, because both comparisons are strict.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop
                            && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    // Passing the threshold is not enough by itself: super must also agree to
                    // intercept.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
            }
            break;
        }

        // UP, CANCEL, POINTER_UP and unmatched moves go to super unchanged; mPointerId is not
        // reset on pointer up.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Unknown constants leave mTouchSlop unchanged and only log; super is called in every case
        // so RecyclerView's own slop is updated as well.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                Log.w("RecyclerView", "setScrollingTouchSlop(): bad argument constant "
                        + slopConstant + "; using default value");
                break;
        }
        super.setScrollingTouchSlop(slopConstant);
    }
}
