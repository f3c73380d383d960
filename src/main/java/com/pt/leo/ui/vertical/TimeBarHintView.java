/*
 * Displays a drag position and a duration as "position / duration" text.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

/** Shown while the user drags the progress bar: "position / duration". */
public class TimeBarHintView extends AppCompatTextView {
    private final StringBuilder builder = new StringBuilder();
    private final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public TimeBarHintView(Context context) { this(context, null); }
    public TimeBarHintView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void update(long position, long duration) {
        // Both values go through one shared builder and formatter. Each call returns its own
        // String, so pos survives the second call. Example: update(65000, 3723000) shows "01:05 /
        // 1:02:03".
        String pos = Util.getStringForTime(builder, formatter, position);
        setText(pos + " / " + Util.getStringForTime(builder, formatter, duration));
    }
}
