/*
 * Source-only annotation grouping int codes 0 through 8 for ad placement kinds; getConfig stores
 * such a code as adStyle.
 */
package com.quarivik.adkit.basics.configs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ADStyle {

  int POS_DEFAULT = 0;
  int POS_STREAM_LIST = 1;
  int POS_STREAM_DETAIL = 2;
  int POS_STREAM_VIDEO = 3;
  int POS_REWARD_VIDEO = 4;
  int POS_SPLASH = 5;
  int POS_TEMPLATE_BANNER = 6;
  int POS_TEMPLATE_INTERACTION = 7;
  int POS_STREAM_UNIT = 8;
}
