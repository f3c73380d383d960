/*
 * Pulses the view's alpha on playGuide and restores full opacity on stopGuide.
 */
package com.pt.leo.ui.vertical;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The hint pointing at the topic button, shown once: it pulses until stopped. */
public class TopicGuideAnimationView extends AppCompatTextView {
    private ObjectAnimator animator;

    public TopicGuideAnimationView(Context context) { this(context, null); }
    public TopicGuideAnimationView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void playGuide() {
        setVisibility(VISIBLE);
        if (animator == null) {
            // Built once and reused: 600 ms from alpha 1 to 0.3, repeated five more times in
            // reverse, gives six runs over 3.6 s and ends back at 1.
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            animator.setDuration(600);
            animator.setRepeatCount(5);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    public void stopGuide() {
        if (animator != null) animator.cancel();
        // cancel leaves alpha at its current value, hence the reset; the view stays visible.
        setAlpha(1f);
    }
}
