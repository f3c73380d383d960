/*
 * Flies a like emoji from a registered source view to a registered target view by moving a
 * separate animation view along a curved path. Callers register the source, target and animation
 * views (plus an optional target container) beforehand. They are held weakly, so if one has been
 * collected, showTransitionAnimation returns without animating. The singleton keeps only the
 * latest registration of each view, so registering again replaces the earlier one.
 */
package com.pt.leo.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

/**
 * 点赞动画固定从对应的view飞向目标view的效果的管理类
 * 使用范围:使用比较固定，不易于其他view使用
 */
public class LikeEmojiAnimationManager {
    private WeakReference<View> mSourceView;
    private WeakReference<View> mTargetView;
    private WeakReference<View> mTargetViewContainer;
    private WeakReference<View> mAnimView;
    private static volatile LikeEmojiAnimationManager sInstance = null;
    private static final long ANIM_DURATION = 400;
    private static final Interpolator ANIM_INTERPOLATOR_X = new LinearInterpolator();
    private static final Interpolator ANIM_INTERPOLATOR_Y = new AnticipateInterpolator();

    private LikeEmojiAnimationManager() {
    }

    /**
     * Double-checked locking; because sInstance is volatile, another thread never sees a
     * half-built instance.
     */
    public static LikeEmojiAnimationManager getInstance() {
        if (sInstance == null) {
            synchronized (LikeEmojiAnimationManager.class) {
                if (sInstance == null) {
                    sInstance = new LikeEmojiAnimationManager();
                }
            }
        }
        return sInstance;
    }

    public void registerSourceView(View view) {
        mSourceView = new WeakReference<>(view);
    }

    public void registerTargetView(View view, View container) {
        mTargetView = new WeakReference<>(view);
        mTargetViewContainer = new WeakReference<>(container);
    }

    public void registerAnimView(View view) {
        mAnimView = new WeakReference<>(view);
    }

    public void showTransitionAnimation(Animator.AnimatorListener animatorListener) {
        // When any required view is missing, the caller's listener is never called.
        // mTargetViewContainer needs no check because registerTargetView sets it together with
        // mTargetView; its referent may still be null, which the listeners below allow for.
        if (mSourceView == null || mSourceView.get() == null
                || mTargetView == null || mTargetView.get() == null
                || mAnimView == null || mAnimView.get() == null) {
            return;
        }
        final View source = mSourceView.get();
        final View target = mTargetView.get();
        final View targetContainer = mTargetViewContainer.get();
        final View animView = mAnimView.get();
        int[] sourceLocation = new int[2];
        source.getLocationOnScreen(sourceLocation);
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);

        // The offset from target to source on screen, e.g. a source at (100, 800) and a target at
        // (300, 200) give (-200, 600). The anim view starts translated by this amount, so it
        // appears over the source only if it is laid out where the target is.
        int fromX = sourceLocation[0] - targetLocation[0];
        int fromY = sourceLocation[1] - targetLocation[1];


        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(ANIM_DURATION);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                animView.setVisibility(View.VISIBLE);
                if (targetContainer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Raising the container's z lifts it above sibling views so the flying emoji
                    // is drawn over them; both values are reset to 0 at the end.
                    targetContainer.setTranslationZ(999999);
                    targetContainer.setElevation(999999);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                source.setVisibility(View.VISIBLE);
                target.setVisibility(View.VISIBLE);
                animView.setVisibility(View.INVISIBLE);
                // The caller's listener gets only the end event, so it must be non-null.
                // ValueAnimator.cancel also ends in onAnimationEnd, so this restore runs on cancel
                // too.
                animatorListener.onAnimationEnd(animation);
                if (targetContainer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    targetContainer.setTranslationZ(0);
                    targetContainer.setElevation(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float xInterpolated = ANIM_INTERPOLATOR_X.getInterpolation((Float) animation.getAnimatedValue());
                // The same fraction drives both axes. x moves linearly, while
                // AnticipateInterpolator first dips below zero, so y swings away from the target
                // before travelling to it, which gives the arc.
                float yInterpolated = ANIM_INTERPOLATOR_Y.getInterpolation((Float) animation.getAnimatedValue());

                // 计算渐变的轨迹 (x,y) -> (0,0)
                int offsetX = (int) (fromX + (0 - fromX) * xInterpolated);
                int offsetY = (int) (fromY + (0 - fromY) * yInterpolated);
                animView.setTranslationX(offsetX);
                animView.setTranslationY(offsetY);
            }
        });
        anim.start();
    }
}
