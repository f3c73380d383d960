/*
 * Serves like-emoji data from a JSON config string supplied by AppConfig. The string is parsed
 * with fastjson only when it changes, and both the string and the result are cached. Lookups by
 * topic try an exact rule, then a default rule, then fall back to every emoji, and each id is
 * resolved by a linear scan of the config list. preload walks all emojis and prefetches their
 * images into Fresco's disk cache.
 */
package com.pt.leo.util;

import app.util.Logger;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config.AppConfig;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pt.leo.api.model.LikeEmoji;
import com.pt.leo.api.model.LikeEmojiConfig;
import com.pt.leo.api.model.TopicLikeEmojRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for like emoji
 */
public class LikeEmojiManager {
    public static final String TAG = "LikeEmojiManager";

    private static volatile LikeEmojiManager sInstance = null;

    public LikeEmojiConfig mConfig;
    public String mCachedConfigString;

    private LikeEmojiManager() {
    }

    public static LikeEmojiManager getInstance() {
        if (sInstance == null) {
            synchronized (LikeEmojiManager.class) {
                if (sInstance == null) {
                    sInstance = new LikeEmojiManager();
                }
            }
        }
        return sInstance;
    }

    /** Reads the emoji config and fetches the emoji pictures into the image disk cache ahead of use. */
    public static void preload() {
        for (LikeEmoji emoji : getInstance().getAllLikeEmoji()) {
            if (!TextUtils.isEmpty(emoji.url)) {
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(emoji.url), null);
            }
        }
    }

    @Nullable
    public LikeEmojiConfig getLikeEmojiConfig() {
        String configString = AppConfig.getLikeEmojiConfig();
        // TextUtils.equals treats two nulls as equal, so while no config has ever been set,
        // mConfig stays null and no parse runs.
        if (!TextUtils.equals(configString, mCachedConfigString)) {
            mConfig = JSON.parseObject(configString, LikeEmojiConfig.class);
            mCachedConfigString = configString;
            Logger.i(TAG, "getLikeEmojiConfig(): mConfig = " + mConfig);
        }
        return mConfig;
    }

    @Nullable
    public List<LikeEmoji> getLikeEmojiByTopic(int topicId) {
        LikeEmojiConfig config = getLikeEmojiConfig();
        if (config == null || config.topicRules == null) {
            return null;
        }
        // try to get exact matching one first
        for (TopicLikeEmojRule rule : config.topicRules) {
            if (rule.match(topicId)) {
                // A matched rule ends the search even if none of its ids resolve, giving an empty
                // list rather than the default rule's emojis.
                return getLikeEmojiByIds(rule.getEmojiIds());
            }
        }
        // 找不到确定匹配项的话就找默认的匹配项
        for (TopicLikeEmojRule rule : config.topicRules) {
            if (rule.isDefaultRule()) {
                return getLikeEmojiByIds(rule.getEmojiIds());
            }
        }
        // 连默认的匹配项都找不到，就返回所有项
        return getAllLikeEmoji();
    }

    public List<LikeEmoji> getAllLikeEmoji() {
        LikeEmojiConfig config = getLikeEmojiConfig();
        // Gives a new empty list rather than null; otherwise it returns the config's own list, so
        // changes made by callers alter the cached config until the next parse.
        if (config == null || config.emojis == null) {
            return new ArrayList<>();
        }
        return config.emojis;
    }

    public boolean hasLikeEmojis() {
        return getAllLikeEmoji() != null && !getAllLikeEmoji().isEmpty();
    }

    public boolean hasLikeEmojis(int topicId) {
        List<LikeEmoji> result = getLikeEmojiByTopic(topicId);
        return result != null && !result.isEmpty();
    }

    public List<LikeEmoji> getLikeEmojiByIds(List<Integer> ids) {
        List<LikeEmoji> result = new ArrayList<>();
        // Order follows ids and unknown ids are skipped, so [3, 99, 1] with emojis 1 and 3 present
        // gives [3, 1].
        for (int id : ids) {
            LikeEmoji item = getLikeEmojiById(id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public LikeEmoji getLikeEmojiById(int id) {
        LikeEmojiConfig config = getLikeEmojiConfig();
        if (config == null || config.emojis == null) {
            return null;
        }
        for (LikeEmoji i : config.emojis) {
            // If the config repeats an id, the first emoji with that id wins.
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    public interface OnEmojiClickListener {
        /**
         * 点击对应的表情
         *
         * @param emoji
         */
        void onEmojiClick(LikeEmoji emoji);
    }
}
