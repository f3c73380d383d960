/*
 * Holds a list of items from a JSON list response together with the after value sent with them.
 * Subclasses add extra fields, and unknown JSON fields are ignored.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataList<T>{
    public String after;
    public List<T> items;

    @Override
    public String toString() {
        return "DataList{" +
                "after='" + after + '\'' +
                ", items=" + items +
                '}';
    }
}
