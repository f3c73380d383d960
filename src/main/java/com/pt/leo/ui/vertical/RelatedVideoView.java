package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

/** The button to a video's series (its related videos); hidden when the video has none. */
public class RelatedVideoView extends AppCompatTextView {
    public RelatedVideoView(Context context) { this(context, null); }
    public RelatedVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void bind(FeedItem item) {
        if (item == null || !item.hasRelatedVideo()) {
            setVisibility(GONE);
            return;
        }
        setText(getResources().getString(R.string.vertical_related_series, item.relateInfo.title));
        setVisibility(VISIBLE);
    }
}
