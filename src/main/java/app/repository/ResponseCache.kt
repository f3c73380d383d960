package app.repository

import android.text.TextUtils
import com.pt.leo.repository.FeedListRepository

/**
 * Holds one FeedListRepository per URL in memory for the whole process. get and put skip empty
 * URLs, and put also skips null repositories.
 */
object ResponseCache {

    private val cache = HashMap<String, FeedListRepository>()

    operator fun get(url: String) : FeedListRepository? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        return cache[url]
    }

    fun put(url: String, h: FeedListRepository?) {
        if (TextUtils.isEmpty(url) || h == null) {
            return
        }
        cache[url] = h
    }

    /**
     * Unlike get and put, this has no empty-URL check.
     */
    fun remove(url: String) {
        cache.remove(url)
    }

}
