package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A playable address of a content's video, as the URL refresh gives it (addresses expire). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoUrl {
    public String url;
    public int width;
    public int height;
}
