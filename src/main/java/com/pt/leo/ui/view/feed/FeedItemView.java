/*
 * Roots a feed card as a vertical stack and lets binding code reach the card's parts by id. Each
 * getter searches the subtree again on every call and returns null when the inflated layout has no
 * view with that id.
 */
package com.pt.leo.ui.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pt.leo.R;

/** The root of a feed card; it hands out the card's parts (each may be missing in a layout). */
public class FeedItemView extends LinearLayout {
    public FeedItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the XML attributes, so this overrides any orientation given
        // there.
        setOrientation(VERTICAL);
    }

    public View getTopicGuideView() {
        return findViewById(R.id.feed_topic_guide);
    }

    public View getHeaderView() {
        return findViewById(R.id.feed_header);
    }

    public View getTextContentView() {
        return findViewById(R.id.feed_text);
    }

    public View getDataView() {
        return findViewById(R.id.feed_data);
    }

    public View getFooterView() {
        return findViewById(R.id.feed_footer);
    }

    public View getFooterViewAd() {
        return findViewById(R.id.feed_footer_ad);
    }

    public View getCommentView() {
        return findViewById(R.id.feed_comment);
    }
}
