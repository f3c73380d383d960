package com.quarivik.adkit.basics.models;

/** Hears how a native ad load ends: the ad, or the failure's status and code (e.g. "400", "400901"). */
public interface OnNativeListener<T> {
    void onSuccess(T data);

    void onFailure(String status, String code);
}
