package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One like emoji of the remote config: its id, name and picture. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeEmoji {
    public int id;
    public String name;
    public String url;

    @Override
    public String toString() {
        return "LikeEmoji{id=" + id + ", name=" + name + ", url=" + url + "}";
    }
}
