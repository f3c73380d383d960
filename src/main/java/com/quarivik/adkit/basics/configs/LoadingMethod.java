/*
 * Loading modes passed into getConfig and stored unchanged as loadingMethod.
 */
package com.quarivik.adkit.basics.configs;

public enum LoadingMethod {

  PRE_LOADING,
  REAL_TIME_LOADING,
  SUPPLE_LOADING
}
