/*
 * Plain JSON model for a hot word entry: a title, a link and an integer hotTag.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotWord {
    public String title;
    public String link;
    public int hotTag;
}
