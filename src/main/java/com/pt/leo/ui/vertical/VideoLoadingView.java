/*
 * Draws a loading bar as one rectangle whose edges and alpha are set by an endless one-second
 * animator. Each update invalidates the view, and onDraw paints the rectangle from startX to endX
 * over the full height. Turning visible starts the animator, while any other visibility or
 * detaching from the window cancels it.
 */
package com.pt.leo.ui.vertical;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import com.pt.leo.R;

public class VideoLoadingView extends View {
   public Paint paint;
   public float startX;
   public float endX;
   public ValueAnimator animator = null;
   public static final float ANIM_START = 0.0F;
   public static final float ANIM_END = 1.0F;
   public static final float FADE_THRESHOLD = 0.6F;

   public VideoLoadingView(Context context) {
      this(context, (AttributeSet)null);
   }

   public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initialize();
   }

   public static Paint getPaint(VideoLoadingView view) {
      return view.paint;
   }

   public static float getStartX(VideoLoadingView view) {
      return view.startX;
   }

   public static float setStartX(VideoLoadingView view, float startX) {
      return view.startX = startX;
   }

   public static float setEndX(VideoLoadingView view, float endX) {
      return view.endX = endX;
   }

   private void initialize() {
      this.paint = new Paint();
      this.paint.setColor(this.getResources().getColor(R.color.white_opacity_40));
      // Progress runs from 0 to 1 each second and repeats without end (repeat count -1).
      this.animator = ValueAnimator.ofFloat(new float[]{ANIM_START, ANIM_END});
      this.animator.setDuration(1000L);
      this.animator.setRepeatCount(-1);
      this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float)animation.getAnimatedValue();
            float value;
            // Fade in up to the threshold, then fade out while the bar keeps growing from the center.
            if (progress < VideoLoadingView.FADE_THRESHOLD) {
               value = progress / VideoLoadingView.FADE_THRESHOLD;
               // Alpha peaks at 255 × 0.6 = 153 at the threshold. At progress 0.3, value is 0.5
               // and alpha 76. At 0.8, value is (1 − 0.8) / 0.4 = 0.5, again 76.
               VideoLoadingView.getPaint(VideoLoadingView.this).setAlpha((int)(value * 255.0F * VideoLoadingView.FADE_THRESHOLD));
            } else {
               value = (VideoLoadingView.ANIM_END - progress) / (VideoLoadingView.ANIM_END - VideoLoadingView.FADE_THRESHOLD);
               VideoLoadingView.getPaint(VideoLoadingView.this).setAlpha((int)(value * 255.0F * VideoLoadingView.FADE_THRESHOLD));
            }

            // The bar stays centered with width equal to progress times view width. For width 400
            // at progress 0.5, startX is 100 and endX 300. At progress 0 both edges meet in the
            // middle and nothing shows.
            value = (VideoLoadingView.this.getWidth() - (float)VideoLoadingView.this.getWidth() * progress) / 2.0F;
            VideoLoadingView.setStartX(VideoLoadingView.this, value);
            VideoLoadingView.setEndX(VideoLoadingView.this, (float)VideoLoadingView.this.getWidth() - VideoLoadingView.getStartX(VideoLoadingView.this));
            VideoLoadingView.this.invalidate();
         }
      });
   }

   private void cancelAnimator() {
      if (this.animator != null) {
         this.animator.cancel();
      }

   }

   public void startAnimation() {
      // Rebuilds the paint and animator only if none exists; cancel keeps the animator, so later
      // starts reuse it.
      if (this.animator == null) {
         this.initialize();
      }

      this.animator.start();
   }

   public void stopAnimation() {
      this.cancelAnimator();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancelling here stops updates and invalidate calls once the view has left the window.
      this.cancelAnimator();
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.drawRect(this.startX, 0.0F, this.endX, (float)this.getHeight(), this.paint);
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      // Visibility 0 is View.VISIBLE; GONE and INVISIBLE both cancel the animation.
      if (visibility == 0) {
         this.startAnimation();
      } else {
         this.stopAnimation();
      }

   }
}
