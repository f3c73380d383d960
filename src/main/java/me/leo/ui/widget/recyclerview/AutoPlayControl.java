/*
 * Contract for an item that exposes its player view and whose playback can be started, paused or
 * stopped.
 */
package me.leo.ui.widget.recyclerview;

import android.view.View;

public interface AutoPlayControl {

    View getPlayerView();

    String getUrl();

    boolean isVideoAd();

    boolean supportAutoPlay();

    boolean tempDisableAutoPlay();

    void play();

    void pausePlay();

    void stopPlay();

}
