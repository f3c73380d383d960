/*
 * A RecyclerView that, once scrolling settles, plays the one visible AutoPlayControl holder whose
 * player view is most visible (over 70%) and stops the ones that fall below that. Playback also
 * stops when a row leaves the window and when the list itself detaches. Selection works only with
 * a LinearLayoutManager; other managers just log a warning. BaseViewHolder times two intervals for
 * analytics: attach-to-detach becomes a view event, and lifecycle-resume to stop or detach becomes
 * an exposure event.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.analytics.Analytics;
import com.pt.leo.api.model.DataItem;
import app.util.Logger;
import com.pt.leo.util.PrefUtil;
import app.util.ResourceUtil;
import com.pt.leo.viewmodel.ListDataViewModel;

/**
 * 实现主要功能：
 * 1. 对播放view自动播放
 * 2. 发送view/exposure事件
 */
public class BaseRecyclerView extends RecyclerView {

    private static final String TAG = "BaseRecyclerView";

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs once whichever one is used.
     */
    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A row scrolled out of the window stops its playback at once, without waiting for
                // the next idle scroll.
                ViewHolder viewHolder = findContainingViewHolder(view);
                if (viewHolder != null && viewHolder instanceof AutoPlayControl) {
                    ((AutoPlayControl) viewHolder).stopPlay();
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // autoPlay ignores every state but idle, so selection happens only when scrolling
                // has stopped.
                autoPlay(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        autoStopPlay();
    }

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            // Enabling goes through the idle-scroll path, so the preference check and the
            // visibility rule still apply.
            autoPlay(SCROLL_STATE_IDLE);
        } else {
            autoStopPlay();
        }
    }

    public void stopPlay() {
        autoStopPlay();
    }

    private void autoStopPlay() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();

            for (int i = first; i <= last; i++) {
                ViewHolder vh = findViewHolderForAdapterPosition(i);
                // Positions without a laid-out holder give null, and null fails instanceof, so
                // those are skipped too.
                if (!(vh instanceof AutoPlayControl)) continue;

                AutoPlayControl ap = (AutoPlayControl) vh;
                if (ap.getPlayerView() != null) {
                    ap.stopPlay();
                }
            }

        } else {
            Logger.w(TAG + " autoPlay not support: " + getLayoutManager());
        }
    }

    /**
     * 滑动结束后需要自动播放
     */
    private void autoPlay(int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }

        // With the preference off nothing is started, and holders already playing are left alone.
        if (!PrefUtil.isAutoPlayEnabled()) {
            Logger.d(TAG + " no auto play");
            return;
        }

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();

            float maxVis = 0.0f;
            AutoPlayControl play = null;
            for (int i = first; i <= last; i++) {
                ViewHolder vh = findViewHolderForAdapterPosition(i);
                if (!(vh instanceof AutoPlayControl)) continue;

                AutoPlayControl ap = (AutoPlayControl) vh;
                View itemView = ap.getPlayerView();

                if (itemView != null) {
                    Rect rect = new Rect();
                    // rect receives the visible part in the view's own coordinates; the result is
                    // false when none of it is visible.
                    boolean ret = itemView.getLocalVisibleRect(rect);

                    Logger.d(TAG + ":" + i + " rect local: " + rect + ", visible: " + ret);

                    // Fraction of the player's height on screen: a 400 px view with 300 px visible
                    // gives 0.75 and stays a candidate, while 250 px gives 0.625 and is stopped.
                    float progress = rect.height() * 1.0f / itemView.getHeight();
                    if (ret && progress > 0.7f) {
                        if (progress > maxVis) {
                            maxVis = progress;
                            play = ap;

                            // A fully visible player cannot be beaten, so the scan ends early and
                            // later positions are not examined.
                            if (maxVis == 1.0f) break;
                        }

                    } else {
                        ap.stopPlay();
                    }
                }
            }

            if (play != null) {
                // At most one holder is started per idle event.
                play.play();
            }
        } else {
            Logger.w(TAG + " autoPlay not support: " + getLayoutManager());
        }
    }

    /**
     * Default holder with no player: getPlayerView returns null, so the autoplay scans skip it
     * unless a subclass overrides the three playback methods.
     */
    public static class BaseViewHolder extends ViewHolder implements AutoPlayControl, LifecycleObserver {

        protected DataItem mDataItem;
        protected ListDataViewModel mListDataViewModel;
        protected LifecycleOwner mLifecycleOwner;

        /**
         * Set on attach and reset to 0 once the view event is sent.
         */
        private long mAttchTime = 0;
        /**
         * Start of the open exposure interval; 0 means none is open.
         */
        private long mCurTime = 0;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Provisional owner from the view's context; bind replaces it.
            mLifecycleOwner = ResourceUtil.getLifecycleOwner(itemView.getContext());
            itemView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    itemViewAttachedToWindow(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemViewDetachedFromWindow(v);
                }
            });
            // Binds the annotated view fields of subclasses from itemView.
            ButterKnife.bind(this, itemView);
        }

        protected void itemViewAttachedToWindow(View view) {
            mAttchTime = System.currentTimeMillis();

            if (mLifecycleOwner != null) {
                // A newly added observer is brought up to the owner's current state, so when the
                // owner is already resumed, onResume runs here and exposure timing starts at
                // attach.
                mLifecycleOwner.getLifecycle().addObserver(this);
            }
        }

        protected void itemViewDetachedFromWindow(View view) {
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().removeObserver(this);
            }

            exposure(false);
        }

        public void bind(DataItem item, ListDataViewModel vm, LifecycleOwner lifecycleOwner) {
            Logger.d(TAG + " bind " + getAdapterPosition());

            mDataItem = item;
            mListDataViewModel = vm;
            // Later attach and detach calls register and unregister with this owner.
            mLifecycleOwner = lifecycleOwner;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            Logger.d(TAG + " onResume " + getAdapterPosition());
            startTrack();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            Logger.d(TAG + " onPause " + getAdapterPosition());
            exposure(true);
        }

        private void startTrack() {
            Logger.d(TAG + " start " + getAdapterPosition());
            mCurTime = System.currentTimeMillis();
        }

        private void exposure(boolean sendView) {
            long duration = System.currentTimeMillis() - mCurTime;
            // An interval under one second returns early and leaves mCurTime set, so it keeps
            // running. For example, a detach 600 ms after resume sends neither event, not even the
            // view event.
            if (mCurTime != 0 && duration < 1000) return;

            Logger.d(TAG + " exposure " + getAdapterPosition());

            Context c = itemView.getContext().getApplicationContext();
            // Zeroing mCurTime closes the interval, so a following stop or detach cannot report it
            // again. mDataItem must already be bound here.
            if (mCurTime != 0) {
                mCurTime = 0;
                Analytics.addExposureEvent(c, mDataItem.statInfo, duration);
            }

            if (!sendView) {
                // View duration runs from attach: a row detached 5000 ms after attaching reports
                // 5000.
                duration = System.currentTimeMillis() - mAttchTime;
                mAttchTime = 0;
                Analytics.addViewEvent(c, mDataItem.statInfo, duration);
            }
        }

        public void onRecycled() {

        }

        @Override
        public View getPlayerView() {
            // Returning null makes both autoplay scans skip this holder.
            return null;
        }

        @Override
        public void play() {

        }

        @Override
        public void stopPlay() {

        }
    }
}
