/*
 * Plain JSON model for feedback: text content, an image URL and a contact method.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedBackItem {
    public String content;
    public String imgUrl;
    public String contactMethod;
}
