/*
 * Shows a topic title with a "#" prefix.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The topic button of a vertical video page: "#topic". */
public class TopicInfoView extends AppCompatTextView {
    public TopicInfoView(Context context) { this(context, null); }
    public TopicInfoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTitle(CharSequence title) {
        // A null or empty title clears the text instead of showing a lone "#"; "news" becomes
        // "#news".
        setText(title == null || title.length() == 0 ? "" : "#" + title);
    }
}
