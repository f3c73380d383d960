/*
 * Describes one feed tab (id, display name, content path and enable flag), either parsed from JSON
 * by Jackson or built locally. Server replies are parsed through the mapper into a BaseResult that
 * wraps a list of items, and callers can check that list with checkConfigIllegal before use.
 * PresetTabs keeps a built-in list of four tabs whose titles come from string resources.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.BaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedTabConfig {

    @JsonProperty("id")
    public String tagId;

    @JsonProperty("name")
    public String title;

    @JsonProperty("contentUrl")
    public String contentUrl;

    /**
     * Only the value 1 lets checkIllegal accept the tab; any other value fails it, including the
     * default 0 when the key is absent.
     */
    @JsonProperty("status") // 1 enable
    public int status;

    public FeedTabConfig() {

    }

    public FeedTabConfig(String tagId, String title, String contentUrl) {
        this.tagId = tagId;
        this.title = title;
        this.contentUrl = contentUrl;
    }

    /**
     * Copies tagId, title and contentUrl only; status keeps its default of 0.
     */
    public FeedTabConfig(FeedTabConfig config) {
        this.tagId = config.tagId;
        this.title = config.title;
        this.contentUrl = config.contentUrl;
    }

    /**
     * Returns true only when tagId and title are neither null nor empty and status is exactly 1.
     * For example, id "2" with a non-empty name and status 0 gives false.
     */
    public boolean checkIllegal() {
        if (TextUtils.isEmpty(tagId))
            return false;

        if (TextUtils.isEmpty(title))
            return false;

        if (status != 1)
            return false;

        return true;
    }

    /**
     * Returns true only when every config passes checkIllegal, stopping at the first failure. An
     * empty list gives true, and a null list or a null element throws NullPointerException.
     */
    public static boolean checkConfigIllegal(List<FeedTabConfig> configs) {
        for (FeedTabConfig config : configs) {
            if (!config.checkIllegal())
                return false;
        }

        return true;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class FeedTabResponse {
        public List<FeedTabConfig> items;
    }

    /**
     * The anonymous TypeReference subclass keeps the full generic type BaseResult<FeedTabResponse>
     * at runtime, which Jackson needs to build the nested objects despite erasure.
     */
    public static ResponseBodyMapper<BaseResult<FeedTabResponse>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FeedTabResponse>>() {
            @Override
            public TypeReference<BaseResult<FeedTabResponse>> getTypeReference() {
                return new TypeReference<BaseResult<FeedTabResponse>>() {
                };
            }
        };
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // ==== 本地预制 Tab ====

    public static final class PresetTabs {
        public final static String tagFollowed = "1";
        public final static String tagRecommend = "2";
        public final static String tagPicture = "4";
        public final static String tagArticle = "5";
        public final static String tagThree = "3";

        /**
         * A shared list filled once, when PresetTabs is first used, in the order followed,
         * recommend, picture, article. The reference is final but the list itself can still be
         * changed.
         */
        public final static List<FeedTabConfig> tabs = new ArrayList<>();

        static {
            // Titles are read from string resources through App.getInstance() while the class
            // initializes, so each stays fixed unless setTitle changes it.
            tabs.add(new FeedTabConfig(tagFollowed, App.getInstance().getString(R.string.text_follow_tab), "/content/followedContent"));
            tabs.add(new FeedTabConfig(tagRecommend, App.getInstance().getString(R.string.text_recommend_tab), "/content/recommend"));
            tabs.add(new FeedTabConfig(tagPicture, App.getInstance().getString(R.string.text_picture_tab), "/content/pictureList"));
            tabs.add(new FeedTabConfig(tagArticle, App.getInstance().getString(R.string.text_article_tab), "/content/articleList"));
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FeedTabConfig{");
        sb.append("tagId='").append(tagId).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", contentUrl='").append(contentUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedTabConfig that = (FeedTabConfig) o;
        return status == that.status &&
                Objects.equals(tagId, that.tagId) &&
                Objects.equals(title, that.title) &&
                Objects.equals(contentUrl, that.contentUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tagId, title, contentUrl, status);
    }
}
