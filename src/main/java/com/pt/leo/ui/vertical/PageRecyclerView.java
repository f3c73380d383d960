/*
 * Turns a RecyclerView into a snapping vertical pager that tracks one active page. Each time
 * scrolling comes to rest, refreshCurrentPage finds the shown holder, sends leave events to the
 * previously active page, sends active events to the new one and passes the new position to the
 * callback. The shown flag, set by startPlayback and cleared by stopPlayback, decides whether a
 * newly found page is told it is active; the remaining methods forward screen events to the active
 * page. setup installs the layout manager, the adapter and snapping.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.vertical.PageLifecycle;

/**
 * A vertical pager of full-screen pages: one page shows at a time (snapping), and the pages that
 * are {@link PageLifecycle}s are told when they become the shown one, are left, and when the
 * pager's screen pauses or resumes.
 */
public class PageRecyclerView extends RecyclerView {

    public interface OnVerticalPageChangeCallback {
        void onPageSelected(int position);
    }

    /**
     * Both sub-interfaces add nothing, so an instance of either can be given to
     * setOnVerticalPageChangeCallback.
     */
    public interface OnPageChangeCallback extends OnVerticalPageChangeCallback {}

    public interface OnPageSelectedListener extends OnVerticalPageChangeCallback {}

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnVerticalPageChangeCallback pageChangeCallback;
    private int currentPosition = NO_POSITION;
    private PageLifecycle activePage;
    /**
     * shown starts true, so pages become active before any startPlayback call.
     */
    private boolean pagingEnabled = true, shown = true;

    public PageRecyclerView(@NonNull Context context) { this(context, null); }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) refreshCurrentPage();
            }
        });
    }

    public void setup(Adapter adapter, LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnVerticalPageChangeCallback(OnVerticalPageChangeCallback callback) {
        pageChangeCallback = callback;
    }

    public void setPagingEnabled(boolean enabled) { pagingEnabled = enabled; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With paging off both methods return false, so drags neither scroll the pager nor are
        // taken from its children; scrollToPosition and similar calls still move it.
        return pagingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return pagingEnabled && super.onTouchEvent(e);
    }

    public int getCurrentPosition() { return currentPosition; }

    /** The page shown now. */
    @Nullable
    public PageLifecycle getCurrentViewHolder() {
        View page = null;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            // A page fully on screen is preferred; while two pages share the screen, the first
            // partly visible one is taken.
            int p = lm.findFirstCompletelyVisibleItemPosition();
            if (p == NO_POSITION) p = lm.findFirstVisibleItemPosition();
            page = p == NO_POSITION ? null : lm.findViewByPosition(p);
        } else if (getLayoutManager() != null) {
            page = snapHelper.findSnapView(getLayoutManager());
        }
        ViewHolder holder = page != null ? getChildViewHolder(page) : null;
        return holder instanceof PageLifecycle ? (PageLifecycle) holder : null;
    }

    /** Makes the page shown now the active one: the one left before is told so. */
    public void refreshCurrentPage() {
        PageLifecycle page = getCurrentViewHolder();
        int position = page != null ? getChildAdapterPosition(((ViewHolder) page).itemView) : NO_POSITION;
        // Repeated idle events on the same page stop here, so a page is not told twice that it is
        // active.
        if (page == activePage && position == currentPosition) return;
        if (activePage != null) {
            activePage.onLeave();
            activePage.onVerticalLeave();
        }
        activePage = page;
        currentPosition = position;
        // While hidden, the page is recorded as active without being told. startPlayback then
        // finds it equal to the current holder and sends it onParentViewResume instead.
        if (page != null && shown) {
            page.onActive();
            page.onVerticalActive();
        }
        if (position != NO_POSITION && pageChangeCallback != null) pageChangeCallback.onPageSelected(position);
    }

    /** The pager's screen shows again. */
    public void startPlayback() {
        shown = true;
        if (activePage == null || activePage != getCurrentViewHolder()) {
            // Clearing activePage first means the old page gets no leave events, and the early
            // return in refreshCurrentPage cannot skip the new page.
            activePage = null;
            refreshCurrentPage();
        } else {
            activePage.onParentViewResume();
        }
    }

    /** The pager's screen is hidden or paused. */
    public void stopPlayback() {
        shown = false;
        if (activePage != null) activePage.onParentViewPause();
    }

    /** The shown page plays again (after a dialog or the return from another page). */
    public void resumePlayback() {
        if (activePage != null && shown) activePage.onReActive();
    }

    // a pager nested in a page of pages follows its page
    public void activate() { startPlayback(); }
    public void idle() { if (activePage != null) activePage.onVerticalIdle(); }

    public void hide() {
        stopPlayback();
        if (activePage != null) activePage.onVerticalHidden();
    }

    public void leave() {
        if (activePage != null) {
            activePage.onLeave();
            activePage.onVerticalLeave();
        }
        // After this reset, the next refreshCurrentPage treats whatever page shows as newly
        // selected, even the same one.
        activePage = null;
        currentPosition = NO_POSITION;
    }
}
