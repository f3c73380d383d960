/*
 * Search landing data: hot words, several FeedItem lists and related video series info, read from
 * JSON with unknown fields ignored. Any list the JSON omits stays null.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pt.leo.ui.data.RelatedVideos;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchHotContentData {
    public List<HotWord> hotWords;

    public List<FeedItem> grickHeartList;

    public List<FeedItem> godCommentList;

    public List<FeedItem> godKnifeList;

    public List<FeedItem> topList;

    public RelatedVideos videoSeriesInfo;
}
