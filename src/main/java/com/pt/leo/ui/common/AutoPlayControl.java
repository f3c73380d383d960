/*
 * Lets an item start, stop and expose its player view.
 */
package com.pt.leo.ui.common;

import android.view.View;

public interface AutoPlayControl {
    void stopPlay();
    void play();
    View getPlayerView();
}
