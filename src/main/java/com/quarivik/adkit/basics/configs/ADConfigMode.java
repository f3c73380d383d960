/*
 * Holds one ad space's config as public fields, reachable directly or through accessors; some
 * fields have both a getter and a setter, others a setter only.
 */
package com.quarivik.adkit.basics.configs;

import java.util.List;
import java.util.Map;

/** One ad space of the ad-config service: its strategy and the ad sources (rules) in order. */
public class ADConfigMode {
    public String mediaCode, adSpacesId, adSpacesCode, adSpacesName, adSpacesStyle, type, strategyId, version;
    /**
     * The timeouts, parallel count and cache bounds are 0 until set.
     */
    public int wholeTimeout, entryTimeout, parallel, minCache, maxCache;
    public List<String> platformList;
    /**
     * The rules are kept in the order they were given, and the list is null until set.
     */
    public List<ADConfigRulesMode> sortRulesList;
    /**
     * Maps a platform name to that ad source's position id in this space.
     */
    public Map<String, String> subKey;

    public String getMediaCode() { return mediaCode; }
    public void setMediaCode(String mediaCode) { this.mediaCode = mediaCode; }
    /**
     * adSpacesId, name, style, type, version and wholeTimeout have setters only and are read
     * through the public fields.
     */
    public void setAdSpacesId(String adSpacesId) { this.adSpacesId = adSpacesId; }
    public String getAdSpacesCode() { return adSpacesCode; }
    public void setAdSpacesCode(String adSpacesCode) { this.adSpacesCode = adSpacesCode; }
    public void setAdSpacesName(String adSpacesName) { this.adSpacesName = adSpacesName; }
    public void setAdSpacesStyle(String adSpacesStyle) { this.adSpacesStyle = adSpacesStyle; }
    public void setType(String type) { this.type = type; }
    public String getStrategyId() { return strategyId; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    public void setVersion(String version) { this.version = version; }
    public void setWholeTimeout(int wholeTimeout) { this.wholeTimeout = wholeTimeout; }
    public int getEntryTimeout() { return entryTimeout; }
    public void setEntryTimeout(int entryTimeout) { this.entryTimeout = entryTimeout; }
    public int getParallel() { return parallel; }
    public void setParallel(int parallel) { this.parallel = parallel; }
    public int getMinCache() { return minCache; }
    public void setMinCache(int minCache) { this.minCache = minCache; }
    public int getMaxCache() { return maxCache; }
    public void setMaxCache(int maxCache) { this.maxCache = maxCache; }
    /**
     * Returns platformList despite its name, so renaming either one must keep this pairing.
     */
    public List<String> getSortPlatformList() { return platformList; }
    public void setPlatformList(List<String> platformList) { this.platformList = platformList; }
    public List<ADConfigRulesMode> getSortRulesList() { return sortRulesList; }
    public void setSortRulesList(List<ADConfigRulesMode> sortRulesList) { this.sortRulesList = sortRulesList; }
    /** the ad source's position id in this space */
    public String getSubKey(String platform) { return subKey == null ? null : subKey.get(platform); }
    /**
     * A null map makes getSubKey answer null for every platform, as does a platform with no entry.
     */
    public void setSubKey(Map<String, String> subKey) { this.subKey = subKey; }
}
