/*
 * Plain Jackson data holder for one official-edition entry with id, background, name and deep-link
 * URL; extra JSON fields are ignored.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialItem {
    public int id;

    public String background;

    public String itemName;

    public String deepLinkUrl;
}
