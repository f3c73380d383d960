package app.video.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view from where it was captured to where it is laid out next: it starts at the old
 * place and height and slides and grows (or shrinks) to the new ones.
 */
public class PlayerTransition {
    private int fromY, fromHeight = -1, toHeight = -1;
    private View view;

    public void capture(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        fromY = loc[1];
        fromHeight = v.getHeight();
    }

    /** The height the view ends with; it is laid out first with its captured height. */
    public void moveTo(View v, int height) {
        toHeight = height;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && fromHeight > 0) {
            lp.height = fromHeight;
            v.setLayoutParams(lp);
        }
    }

    public void attach(View v) { view = v; }

    public void start(Animator.AnimatorListener listener) {
        if (view == null) return;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        final float dy = fromY - loc[1];
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            view.setTranslationY(dy * f);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && toHeight > 0 && fromHeight > 0) {
                lp.height = (int) (toHeight + (fromHeight - toHeight) * f);
                view.setLayoutParams(lp);
            }
        });
        animator.setDuration(VideoAnimator2.ANIMATION_DURATION);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
