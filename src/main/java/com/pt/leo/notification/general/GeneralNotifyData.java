package com.pt.leo.notification.general;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A general notice from the server: the notification's text, picture and the link it opens. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeneralNotifyData {
    public String id;
    public String title;
    public String desc;
    public String image;
    public String intentUrl;
}
