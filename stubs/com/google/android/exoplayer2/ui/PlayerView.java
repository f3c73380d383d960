/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Shows a player: a content frame (id exo_content_frame, the app's R) holding the video surface.
 * The stand-in renders no pictures; the surface is a black view.
 */
public class PlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private Player player;

    public PlayerView(Context context) { this(context, null); }
    public PlayerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(com.pt.leo.R.id.exo_content_frame);
        View surface = new View(context);
        surface.setBackgroundColor(0xff000000);
        contentFrame.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayer(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
    public AspectRatioFrameLayout getContentFrame() { return contentFrame; }
    public void setResizeMode(int resizeMode) { contentFrame.setResizeMode(resizeMode); }
}
