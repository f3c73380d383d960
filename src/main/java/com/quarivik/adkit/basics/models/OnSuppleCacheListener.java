package com.quarivik.adkit.basics.models;

/** Outcome of refilling an ad queue from an ad network. */
public interface OnSuppleCacheListener {
    void onSuccess();

    void onFailure(String code, String sdkCode);
}
