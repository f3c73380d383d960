/*
 * Counts cached ad entries per ad space, from deque queues kept in one shared map keyed
 * "platform_adSpaceCode". Other code fills the map through the public field or getQueues(), and
 * reads counts through the process-wide instance from getInstance(). countForConfig and
 * countForSpace add up the queue sizes of three fixed platform prefixes for one ad space. buildKey
 * and buildKeyForConfig produce the same key format used for lookups.
 */
package app.util;

import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class AdQueueCounter
{
    /**
     * Public and mutable: getQueues() hands out this same map, so whatever callers put here under
     * buildKey-style keys is what countForSpace sees.
     */
    public Map<String, ArrayDeque> queues;

    public AdQueueCounter() {
        queues = new HashMap<String, ArrayDeque>();
    }

    /**
     * The holder's static field is created when the holder class is first initialized, so the
     * shared instance is built lazily and once under the JVM's class-init locking; the public
     * constructor still allows separate instances with their own maps.
     */
    public static class SingletonHolder {
        public static final AdQueueCounter instance = new AdQueueCounter();

        public static AdQueueCounter getInstance() {
            return instance;
        }
    }

    /**
     * Returns 0 for a null config; otherwise counts by the config's ad space only, ignoring its
     * platform field.
     */
    public int countForConfig(ADOnlineConfig onlineConfig)
    {
        if(onlineConfig == null) {
            return 0;
        }

        return countForSpace(onlineConfig.adSpaceCode);
    }

    public static AdQueueCounter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 统计百度，优量汇，穿山甲三个平台的缓存
     */
    public int countForSpace(String adSpaceCode)
    {
        if(TextUtils.isEmpty(adSpaceCode)) {
            return 0;
        }

        // An empty or null map yields 0 without building any keys; otherwise each prefix is looked
        // up and a missing queue adds nothing, e.g. 2 entries under one prefix and 3 under another
        // give 5.
        if(queues != null && !queues.isEmpty()) {
            int sum = 0;
            // Each lookup has its own try, so an exception for one platform is printed and skipped
            // while the other platforms still add to the sum.
            try {
                ArrayDeque queue = queues.get(buildKey("baidu", adSpaceCode));
                if (queue != null && !queue.isEmpty()) {
                    sum += queue.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ArrayDeque queue = queues.get(buildKey("ylh", adSpaceCode));
                if (queue != null && !queue.isEmpty()) {
                    sum += queue.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ArrayDeque queue = queues.get(buildKey("csj", adSpaceCode));
                if (queue != null && !queue.isEmpty()) {
                    sum += queue.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return sum;
        }

        return 0;
    }

    /**
     * Joins with an underscore, e.g. ("csj", "1001") gives "csj_1001"; an empty ad space code
     * returns "" whatever the platform, and a null platform becomes the text "null".
     */
    public String buildKey(String platform, String adSpaceCode)
    {
        if(TextUtils.isEmpty(adSpaceCode)) {
            return "";
        }

        return platform + '_' + adSpaceCode;
    }

    /**
     * A null config gives ""; otherwise the key uses the config's own platform and ad space code.
     */
    public String buildKeyForConfig(ADOnlineConfig onlineConfig)
    {
        if(onlineConfig == null) {
            return "";
        }


        return buildKey(onlineConfig.platform, onlineConfig.adSpaceCode);
    }

    public Map<String, ArrayDeque> getQueues() {
        return queues;
    }

    /**
     * Adds every non-null Integer value and skips null values; the int sum wraps on overflow, and
     * a null or empty map gives 0.
     */
    @Deprecated
    public static int sumCounts(Map<String, Integer> map)
    {
        if(map != null && !map.isEmpty()) {
            int sum = 0;
            for (Map.Entry<String, Integer> entry: map.entrySet()) {
                if(entry != null) {
                    try {
                        Integer v = entry.getValue();
                        if(v != null) {
                            sum += v;
                        }
                    } catch (Exception e) {}
                }
            }
            return sum;
        }

        return 0;
    }
}
