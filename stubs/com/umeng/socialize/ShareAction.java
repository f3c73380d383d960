package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's share action, not the real SDK: a share is recorded and
 * reported to the listener as started and done (nothing leaves the device).
 */
public class ShareAction {
    public static final List<ShareAction> shared = new ArrayList<>();
    public String text;
    public UMWeb media;
    public SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        shared.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
