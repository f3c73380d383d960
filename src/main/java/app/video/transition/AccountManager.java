package app.video.transition;

import com.pt.leo.video.VideoPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video players a page made, by the page's tag: the detail pages let theirs go when they close
 * ({@link #release}); when the user leaves for another screen (a comment's replies) they pause ({@link #logout}).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private final Map<String, List<VideoPlayerView>> players = new HashMap<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String pageTag, VideoPlayerView player) {
        List<VideoPlayerView> list = players.get(pageTag);
        if (list == null) {
            list = new ArrayList<>();
            players.put(pageTag, list);
        }
        if (!list.contains(player)) {
            list.add(player);
        }
    }

    public synchronized void release(String pageTag) {
        List<VideoPlayerView> list = players.remove(pageTag);
        if (list != null) {
            for (VideoPlayerView player : list) {
                player.release();
            }
        }
    }

    public synchronized void logout() {
        for (List<VideoPlayerView> list : players.values()) {
            for (VideoPlayerView player : list) {
                player.pause();
            }
        }
    }
}
