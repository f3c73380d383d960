package app.video.transition

import com.google.android.exoplayer2.util.PriorityTaskManager

/** The priorities shared by playback and preloading: a preload waits while a video plays. */
val tagger: PriorityTaskManager = PriorityTaskManager()
