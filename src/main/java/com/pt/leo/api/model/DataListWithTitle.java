/*
 * Adds a series id and a title, sent alongside the items, to the list.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataListWithTitle<T> extends DataList<T> {
    public String seriesId;
    public String title;
}
