/*
 * Hands out one VideoAnimator2 per tag from a static map, so all callers that pass the same tag
 * share one animator's state.
 */
package app.video.transition;

import java.util.HashMap;
import java.util.Map;

/** One {@link VideoAnimator} per feed (its animation tag). */
public final class AnimatorFactory {
    private static final Map<String, VideoAnimator> animators = new HashMap<>();

    private AnimatorFactory() {}

    public static synchronized VideoAnimator create(String tag) {
        // A null tag and an empty tag share one entry.
        String key = tag == null ? "" : tag;
        VideoAnimator animator = animators.get(key);
        if (animator == null) {
            animator = new VideoAnimator2(key);
            animators.put(key, animator);
        }
        return animator;
    }
}
