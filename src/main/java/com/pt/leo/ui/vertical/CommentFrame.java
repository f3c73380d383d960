/*
 * A vertical RecyclerView that lists a feed item's comments as avatar-and-text rows and steps
 * through them on its own. startAutoScroll schedules an AutoScrollTask on a java.util.Timer every
 * two seconds, and each tick posts autoScroll to the UI thread, which scrolls by the visible
 * height of the first row over 1500 ms. When the last row is showing, autoScroll either asks the
 * LoadMoreListener for more comments or, once reachedEnd is set, stops the timer. The view takes
 * every touch for itself and turns a down/up pair that stays within the touch slop into
 * performClick.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;

import app.imageviewer.ImageLoader;
import app.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 竖直feed流评论view
 *
 */
public class CommentFrame extends RecyclerView {
    public static final String TAG = "CommentFrame";
    /**
     * Shared by the adapter and autoScroll; onBindViewHolder casts each item to Comment.
     */
    public List<DataItem> commentList = new ArrayList<>();

    /**
     * Set together by startAutoScroll and both reset to null by stopAutoScroll, so a null timer
     * means no auto scroll is running.
     */
    public AutoScrollTask autoScrollTask;
    public Timer timer;

    public LinearLayoutManager layoutManager;
    /**
     * Reused by every autoScroll tick to hold the on-screen part of the first visible row.
     */
    public Rect visibleRect = new Rect();
    public CommentAdapter adapter;

    // flag for reach end of the comments
    public boolean reachedEnd;

    public LoadMoreListener loadMoreListener;

    // for click callback
    public int touchSlopSquared;
    public float downX;
    public float downY;
    public boolean clickPending;

    public CommentFrame(@NonNull Context context) {
        this(context, null);
    }

    public CommentFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        adapter = new CommentAdapter(context);
        setAdapter(adapter);
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    public void autoScroll() {
        // While moved down, the tick does nothing but the timer keeps running, so scrolling
        // resumes once the translation is back to zero.
        if (getTranslationY() > 0) {
            onTranslated();
            return;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // With an empty list, size minus one is -1, which equals NO_POSITION, so this branch also
        // runs and either loads more or stops the timer.
        if (layoutManager.findLastVisibleItemPosition() == commentList.size() - 1) {
            if (!reachedEnd && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            } else {
                stopAutoScroll();
            }
            return;
        }

        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }

        View child = layoutManager.findViewByPosition(firstVisible);
        if (child == null) {
            return;
        }

        // Scrolling by only the visible part of the first row brings the next row to the top; for
        // a 60 px row with 20 px already scrolled off, the scroll is 40 px.
        child.getLocalVisibleRect(visibleRect);
        firstVisible++;
        if (firstVisible < commentList.size()) {
            smoothScrollBy(0, visibleRect.height(), null, 1500);
        }
    }

    /**
     * reset the view
     */
    public void clearComments() {
        // Clearing reachedEnd lets the next list trigger load-more again.
        stopAutoScroll();
        commentList.clear();
        adapter.notifyDataSetChanged();
        reachedEnd = false;
    }

    /**
     * 设置评论列表
     * @param list 评论列表
     * @param scrollToTop 是否滚动到顶部
     */
    public void setComments(List<Comment> list, boolean scrollToTop) {
        // Does not touch reachedEnd or a running timer; the next tick works on the new contents.
        commentList.clear();
        commentList.addAll(list);
        adapter.notifyDataSetChanged();

        if (scrollToTop) {
            scrollToPosition(0);
        }
    }

    /**
     * start auto scroll the comment list
     */
    public void startAutoScroll() {
        // Cancelling first ensures at most one timer is alive.
        stopAutoScroll();

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Nothing left to show or fetch when the last row is fully visible and no more comments
        // exist.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && reachedEnd) {
            Logger.debug(TAG, "reach end, skip auto scroll");
            return;
        }

        autoScrollTask = new AutoScrollTask();
        timer = new Timer();
        // First tick after two seconds, then every two seconds at a fixed rate.
        timer.scheduleAtFixedRate(autoScrollTask, TimeUnit.SECONDS.toMillis(2), TimeUnit.SECONDS.toMillis(2));
    }

    public int getCommentListSize() {
        return commentList.size();
    }

    /**
     * stop the auto scroll
     */
    public void stopAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
        if (timer != null) {
            // Cancelling the Timer also ends its background thread, so a new Timer is needed to
            // start again.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming each gesture at ACTION_DOWN keeps child rows from receiving touches; all
        // handling happens in onTouchEvent.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            clickPending = true;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) (event.getX() - downX);
            int y = (int) (event.getY() - downY);

            // Comparing squared distances avoids a square root; with a slop of 8 the limit is 64,
            // so a move of 6 px by 6 px (72) cancels the click.
            if (x * x + y * y > touchSlopSquared) {
                clickPending = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && clickPending) {
            // An up with no move past the slop counts as a click.
            return performClick();
        }

        return false;
    }

    public void setOnLoadMoreCallback(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    // nothing to do while translated
    private void onTranslated() {
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public class AutoScrollTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so autoScroll is posted to run on
            // the UI thread where view calls belong.
            CommentFrame.this.post(CommentFrame.this::autoScroll);
        }
    }

    public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        public LayoutInflater inflater;

        public CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            Comment comment = (Comment) commentList.get(position);
            // The 20 dp avatar is converted to pixels for the image request size.
            int avatarSize = DensityUtil.dp2px(20);
            ImageLoader.loadImage(holder.avatar, avatarSize, avatarSize, comment.author.authorAvatarUrl);
            Article content = comment.textCommentInfo;
            // Falls back to an empty string so a recycled row never keeps the previous comment's
            // text.
            String commentText = content != null && !TextUtils.isEmpty(content.content) ?
                    comment.textCommentInfo.content : "";
            holder.content.setText(commentText);
        }

        @Override
        @NonNull
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.view_feed_comment, viewGroup, false);
            return new CommentViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return commentList.size();
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        public TextView content;
        @BindView(R.id.avatar)
        public SimpleDraweeView avatar;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills content and avatar from the inflated view_feed_comment layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
