/*
 * Adds a single FeedItem, sent alongside the items, to the list.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataListWithContent<T> extends DataList<T> {
    public FeedItem content;
}
