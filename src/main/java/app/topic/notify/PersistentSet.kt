/*
 * Keeps a named string set in LocalStore: construction loads the stored entries, edits stay in
 * memory, and close writes the whole set back.
 */
package app.topic.notify

import app.util.LocalStore
import app.util.Logger
import java.io.Closeable
import java.util.Collections
import java.util.HashSet

class PersistentSet(private val setName: String) : HashSet<String>(), Closeable {

    companion object {
        const val TAG = "PersistSet"
    }

    init {
        val startTime = System.currentTimeMillis()
        // A missing key falls back to an empty set, so a new name starts empty.
        addAll(
            LocalStore.getStringSet(setName, Collections.emptySet())
        )
        val endTime = System.currentTimeMillis()
        Logger.debug(TAG, "init set cost " + (endTime - startTime) + ", with " + size + " record")
    }

    override fun close() {
        LocalStore.putStringSet(setName, this)
    }

}
