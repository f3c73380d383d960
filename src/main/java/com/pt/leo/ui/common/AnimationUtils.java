/*
 * Links a TabLayout's custom text tabs to a ViewPager so that the tabs scale and change color as
 * pages change. bindFeedTabAnimations loads the scale values and the color evaluator once, then
 * installs two listeners. The tab listener animates a tab from animator resources when it is
 * tapped. The page listener interpolates scale and color continuously while the user swipes. Every
 * tab needs a TextView as its custom view, because both listeners cast to it, and the state is
 * static and shared by all bindings.
 */
package com.pt.leo.ui.common;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.pt.leo.R;

public class AnimationUtils {

  /**
   * These static fields are set by init on first use only, so later calls with a different context
   * reuse the first values read.
   */
  private static boolean inited = false;
  private static float TAB_SCALE_NORMAL;
  private static float TAB_SCALE_SELECTED;
  private static ArgbEvaluator argbEvaluator;

  private static void init(Context context) {
    // the tab scales are stored as float dimen resources, like 0.8, 1.2...
    TypedValue typedValue = new TypedValue();
    // Passing false for resolveRefs reads the raw value, and getFloat needs the dimen to be stored
    // as a float.
    context.getResources().getValue(R.dimen.feed_tab_scale_normal, typedValue, false);
    TAB_SCALE_NORMAL = typedValue.getFloat();
    context.getResources().getValue(R.dimen.feed_tab_scale_selected, typedValue, false);
    TAB_SCALE_SELECTED = typedValue.getFloat();
    argbEvaluator = new ArgbEvaluator();
    inited = true;
  }

  public static void bindFeedTabAnimations(
      Context context, TabLayout tabs, ViewPager viewPager) {
    if (!inited) {
      init(context);
    }
    tabs.setSmoothScrollingEnabled(false);
    tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        updateTabStatus(context, (TextView) tab.getCustomView(), true, true);
        // Passing false as the smoothScroll argument makes the pager jump straight to the tapped
        // page.
        viewPager.setCurrentItem(tab.getPosition(), false);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStatus(context, (TextView) tab.getCustomView(), false, true);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab snaps it to its fully selected look without an animator, because the
        // four-argument overload passes progress 1.
        updateTabStatus(context, (TextView) tab.getCustomView(), true, false);
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(
          int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe, and positionOffset is how far the swipe
        // has moved toward position + 1. The left tab loses its selected look while the right tab
        // gains it; for example, an offset of 0.25 leaves the left tab 75% selected and makes the
        // right tab 25% selected.
        TextView tab = (TextView) tabs.getTabAt(position).getCustomView();
        updateTabStatus(context, tab, false, false, positionOffset);
        // The last tab has no right neighbour, so only that tab is updated.
        if (position + 1 < tabs.getTabCount()) {
          TextView nextTab = (TextView) tabs.getTabAt(position + 1).getCustomView();
          updateTabStatus(context, nextTab, true, false, positionOffset);
        }
      }

      @Override
      public void onPageSelected(int position) {
        // select() goes through the tab listener above, which animates the tab and sets the pager
        // to the same page again.
        tabs.getTabAt(position).select();
      }

      @Override
      public void onPageScrollStateChanged(int state) {}
    });
  }

  private static void updateTabStatus(
      Context context, TextView tab, boolean selected, boolean anim) {
    updateTabStatus(context, tab, selected, anim, 1.0f);
  }

  private static void updateTabStatus(
      Context context, TextView tab, boolean selected, boolean anim, float progress) {
    if (anim) {
      AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
          .loadAnimator(context, selected ? R.animator.tab_select : R.animator.tab_unselect);
      animatorSet.setTarget(tab);
      animatorSet.start();
    } else {
      // A progress outside 0 to 1 is treated as fully reached.
      if (progress < 0 || progress > 1.0f) {
        progress = 1.0f;
      }
      // Converts progress into how selected the tab looks: unchanged for a tab gaining selection,
      // and inverted for a tab losing it.
      progress = selected ? progress : (1.0f - progress);
      // Linear interpolation between the two scales: with the example values 0.8 and 1.2 from the
      // comment in init, a progress of 0.5 gives 0.8 + 0.4 × 0.5 = 1.0.
      float scale = TAB_SCALE_NORMAL + (TAB_SCALE_SELECTED - TAB_SCALE_NORMAL) * progress;
      // ArgbEvaluator blends from the normal text color to the selected one by the same progress.
      int color = (Integer) argbEvaluator.evaluate(progress, context.getResources().getColor(R.color.feed_tab_text_color_normal), context.getResources().getColor(R.color.feed_tab_text_color_selected));
      tab.setScaleX(scale);
      tab.setScaleY(scale);
      tab.setTextColor(color);
    }
  }
}
