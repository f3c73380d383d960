/*
 * Keeps a process-wide set of CacheItem records behind a lazily created shared instance, with the
 * instance methods synchronized. put validates an item and then replaces any earlier item of the
 * same name, so put leaves at most one item per name.
 */
package app.model;

import app.util.Logger;

import java.util.HashSet;
import java.util.Iterator;

public class CacheManager {
    public static CacheManager instance;

    public CacheManager() {
        // entries is static, so each constructor call swaps in a new empty set that all instances
        // share.
        entries = new HashSet<CacheItem>();
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }

        return instance;
    }

    public synchronized void put(CacheItem item) {
        if (item == null) {
            return;
        }
        if (item.getName() == null || item.getName().length() <= 0) return;
        if (item.getContexts().size() <= 0) return;
        if (item.getIndexes().size() <= 0) return;
        if (item.getContexts().size() != item.getIndexes().size()) return;


        // 移除同名的旧缓存
        Iterator<CacheItem> iterator = entries.iterator();
        // CacheItem keeps identity equality, so same-name items are found by this scan rather than
        // by the set itself.
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(item.getName())) {
                iterator.remove();
            }
        }

        entries.add(item);
    }

    public synchronized void logAll() {
        for (CacheItem item : entries) {
            Logger.debug("cache : " + item);
        }
    }

    public synchronized CacheItem findByName(String name) {
        if (name == null || name.length() < 0) {
            return null;
        }

        for (CacheItem item : entries) {
            if (item.getName().equals(name)) {
                return item;
            }
        }

        return null;
    }

    public synchronized void remove(CacheItem item) {
        if (item != null) {
            entries.remove(item);
        }
    }

    public static HashSet<CacheItem> entries;
}
