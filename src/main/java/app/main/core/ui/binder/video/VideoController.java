package app.main.core.ui.binder.video;

/** Controls the video of a card or comment: what the card asks of its video binder. */
public interface VideoController {
    boolean isPlaying();
    void pause();
    void release();
}
