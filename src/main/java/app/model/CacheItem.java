/*
 * Holds one cached upload record: a name, a length and offset, parallel lists of context strings
 * and integer indexes, and a key. Null-safe getters return empty values instead of null, and
 * toString flattens the record for debug logging.
 */
package app.model;

import java.util.ArrayList;

public class CacheItem {
    public String name;
    public long length;
    public long offset;
    /**
     * CacheManager.put only accepts an item whose contexts and indexes are both non-empty and of
     * equal size.
     */
    public ArrayList<String> contexts;
    public ArrayList<Integer> indexes;
    public String key;

    public ArrayList<String> getContexts() {
        // The empty list returned for a null field is not stored, so anything added to it is lost.
        return contexts == null ? new ArrayList<String>() : contexts;
    }

    public long getLength() {
        return length;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes == null ? new ArrayList<Integer>() : indexes;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public long getOffset() {
        return offset;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setContexts(ArrayList<String> contexts) {
        this.contexts = contexts;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setIndexes(ArrayList<Integer> indexes) {
        this.indexes = indexes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        String indexStr = this.name + "; context ";
        for (String ctx : getContexts()) {
            indexStr = indexStr + "\t" + ctx;
        }

        indexStr = indexStr + ";" + "; index ";

        for (Integer index : getIndexes()) {
            indexStr = indexStr + "\t" + index;
        }

        return indexStr + ";";
    }
}
