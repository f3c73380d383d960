/*
 * Adds a list of topics, sent alongside the items, to the list.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataListWithTopics<T> extends DataList<T> {
    public List<Topic> topics;
}
