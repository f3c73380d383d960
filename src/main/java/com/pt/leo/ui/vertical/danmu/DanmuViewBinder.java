/*
 * Cycles comment texts across a single TextView layer. Each new current item of the view model
 * refills the line list from the item's best comments and restarts at the first line. flyNext then
 * shows one line, slides it from right to left over six seconds and, when the slide finishes,
 * posts itself again to loop through the lines. A paused lifecycle, danmu switched off or an item
 * without text comments stops the loop and hides the layer.
 */
package com.pt.leo.ui.vertical.danmu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.feed.vertical.VerticalViewModel;

import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The danmu layer of the vertical viewer: while danmu is switched on, the shown video's best
 * comments fly across the top of the screen, one after another; paused with the page.
 */
public class DanmuViewBinder implements LifecycleObserver {
    private final TextView layer;
    private final VerticalViewModel viewModel;
    private final List<String> lines = new ArrayList<>();
    private int next;
    private boolean resumed = true;

    public DanmuViewBinder(View rootView, LifecycleOwner owner, VerticalViewModel viewModel) {
        this.layer = rootView.findViewById(R.id.danmu_layer);
        this.viewModel = viewModel;
        owner.getLifecycle().addObserver(this);
        viewModel.currentItem.observe(owner, this::showItem);
        // The emitted value is not used directly; flyNext reads it back from the LiveData.
        viewModel.danmuEnabled.observe(owner, enabled -> flyNext());
    }

    private void showItem(FeedItem item) {
        lines.clear();
        next = 0;
        if (item != null && item.bestComment != null) {
            for (Comment c : item.bestComment) {
                // Comments without text content are skipped.
                if (c.textCommentInfo != null && c.textCommentInfo.content != null) lines.add(c.textCommentInfo.content);
            }
        }
        flyNext();
    }

    private void flyNext() {
        if (layer == null) return;
        layer.clearAnimation();
        Boolean enabled = viewModel.danmuEnabled.getValue();
        // A danmuEnabled value that is not yet set counts as off.
        if (!resumed || enabled == null || !enabled || lines.isEmpty()) {
            layer.setVisibility(View.GONE);
            return;
        }
        // next keeps growing and is wrapped by the list size: with three lines it shows 0, 1, 2, 0
        // and so on.
        layer.setText(lines.get(next++ % lines.size()));
        layer.setVisibility(View.VISIBLE);
        // At least 1, so a parent that is not yet laid out still gives a moving animation. With a
        // width of 1080 the text moves from x 1080 to -1080.
        int width = Math.max(((View) layer.getParent()).getWidth(), 1);
        TranslateAnimation fly = new TranslateAnimation(width, -width, 0, 0);
        fly.setDuration(6000);
        fly.setInterpolator(new LinearInterpolator());
        fly.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            // Posted rather than called directly, so the next animation starts outside the
            // finishing animation's callback.
            @Override public void onAnimationEnd(Animation animation) { layer.post(DanmuViewBinder.this::flyNext); }
        });
        layer.startAnimation(fly);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
        if (layer != null) layer.clearAnimation();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        flyNext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // With resumed false and no lines, any flyNext still queued only hides the layer.
        resumed = false;
        lines.clear();
    }
}
