/*
 * Contract for fragments driven by a SupportFragmentDelegate: they expose the delegate and an
 * animator, receive callbacks for visibility, lazy init, end of the enter animation, back presses,
 * fragment results and new arguments, and can queue work through enqueueAction.
 */
package com.android.m.fragmentation;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.android.m.fragmentation.anim.FragmentAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISupportFragment {
  int STANDARD_MODE = 0;

  int SINGLETOP_MODE = 1;

  int SINGLETASK_MODE = 2;

  int RESULT_NONE = 0;

  int NO_REQUEST_CODE = -1;

  /**
   * LaunchMode limits annotated int values to the three mode constants; with SOURCE retention the
   * check is done by lint at build time and nothing remains at runtime.
   */
  @IntDef({STANDARD_MODE, SINGLETOP_MODE, SINGLETASK_MODE})
  @Retention(RetentionPolicy.SOURCE)
  @interface LaunchMode {

  }

  FragmentAnimator getFragmentAnimator();

  SupportFragmentDelegate getSupportDelegate();

  void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

  void onSupportVisible();

  void onSupportInvisible();

  /**
   * 按返回键时调用
   *
   * @return true 为已处理
   */
  boolean onBackPressedSupport();

  /**
   * @param requestCode 请求码
   * @param resultCode  结果码
   * @param data        bundle 数据
   */
  void onFragmentResult(int requestCode, int resultCode, Bundle data);

  void onLazyInitView(@Nullable Bundle savedInstanceState);

  void enqueueAction(Runnable runnable);

  ExtraTransaction extraTransaction();

  boolean isSupportVisible();

  void onNewBundle(Bundle args);
}
