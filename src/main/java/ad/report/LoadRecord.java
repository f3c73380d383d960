/*
 * Holds the figures from one ad load, which the factories copy into an AdInfoBean's loadSize,
 * isCache and backSize, plus ad statistics used when the bean has none.
 */
package ad.report;

/**
 * @description 加载记录
 */
public class LoadRecord {
    public long timestamp;
    /**
     * Each constructor overwrites these -1 defaults with its own arguments.
     */
    public int cache = -1;
    public int loadSize = -1;
    public int backSize = -1;
    public String adStatistics; //广告参数

    public LoadRecord(long timestamp, int cache, int loadSize, int backSize) {
        this.timestamp = timestamp;
        this.cache = cache;
        this.loadSize = loadSize;
        this.backSize = backSize;
    }

    /**
     * adStatistics has no setter, so this constructor is the only way to set it; the four-argument
     * one leaves it null.
     */
    public LoadRecord(long timestamp, int cache, int loadSize, int backSize, String adStatistics) {
        this.timestamp = timestamp;
        this.cache = cache;
        this.loadSize = loadSize;
        this.backSize = backSize;
        this.adStatistics = adStatistics;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCache() {
        return cache;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public void setBackSize(int backSize) {
        this.backSize = backSize;
    }

    public int getBackSize() {
        return backSize;
    }

    public String getAdStatistics() {
        return adStatistics;
    }
}
