/*
 * Builds the view in code instead of inflating a layout. A thumbnail fills the frame, a white
 * duration label sits at the bottom end and a close icon at the top end. They are added in that
 * order, so the label and the icon draw above the thumbnail. bind picks the image source and shows
 * the label only for videos, while callers attach their own click handlers to the thumbnail and
 * the icon.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.item.LocalMediaInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Locale;

/**
 * a picture or video picked for a post: its thumbnail, a remove button, and a video's length
 */
public class LocalMediaItemView extends FrameLayout {
    public final SimpleDraweeView thumbnailView;
    public final ImageView closeView;
    public final TextView durationView;

    public LocalMediaItemView(Context context) {
        this(context, null);
    }

    public LocalMediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density is truncated to an int, so on a 1.5 density screen dp is 1 and the icon is
        // 20 px instead of 30.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        thumbnailView = new SimpleDraweeView(context);
        addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setTextSize(12);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeView, new LayoutParams(20 * dp, 20 * dp, Gravity.TOP | Gravity.END));
    }

    public void bind(LocalMediaInfo info) {
        // The source is tried in order: the item's Uri, then a local file path, then a URL; with
        // none of them the thumbnail gets null.
        Uri uri = info.uri != null ? info.uri
                : info.path != null ? Uri.fromFile(new File(info.path)) : info.url != null ? Uri.parse(info.url) : null;
        thumbnailView.setImageURI(uri);
        if (info.isVideo()) {
            long seconds = info.duration;
            // The duration is in seconds: 125 gives 2:05, and 3600 gives 60:00, since hours are
            // not split out.
            durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }

    public void setThumbnailClickListener(OnClickListener listener) {
        thumbnailView.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
