/*
 * Overlays a dimmed label on a video cover to mark its play state. setPlayState maps the state to
 * a string resource: playing, paused and played show the label, while NORMAL hides it.
 * getPlayState returns the last state set.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pt.leo.R;

/** A related video's cover that marks whether the video is playing, paused or already played. */
public class PlayingStateVideoCoverView extends FrameLayout {

    public enum PlayState { NORMAL, PLAYING, PAUSING, PLAYED }

    private final TextView stateView;
    private PlayState playState = PlayState.NORMAL;

    public PlayingStateVideoCoverView(Context context) { this(context, null); }

    public PlayingStateVideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setTextColor(0xffffffff);
        stateView.setBackgroundColor(0x99000000);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Applied in the constructor so a new cover starts with the label hidden.
        setPlayState(PlayState.NORMAL);
    }

    public void setPlayState(PlayState state) {
        // Null is treated as NORMAL, so the stored state is never null.
        playState = state == null ? PlayState.NORMAL : state;
        int text = playState == PlayState.PLAYING ? R.string.video_state_playing
                : playState == PlayState.PAUSING ? R.string.video_state_paused
                : playState == PlayState.PLAYED ? R.string.video_state_played : 0;
        // 0 stands for no label, and only NORMAL leads here.
        if (text == 0) {
            stateView.setVisibility(GONE);
        } else {
            stateView.setText(text);
            stateView.setVisibility(VISIBLE);
        }
    }

    public PlayState getPlayState() { return playState; }
}
