/*
 * Placeholder list item for an empty state. The constructor tags it with the card_empty_view UI
 * type and stores the image resource and hint text, and show starts false.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class EmptyViewItem extends DataItem {
	public static final String CARD_EMPTY_VIEW = "card_empty_view";
	public String  emptyHint;
	public int     imageRes;
	public boolean show = false;

	public EmptyViewItem(int imgRes, String emptyHint) {
		super();
		uiType = new UIType();
		uiType.type = CARD_EMPTY_VIEW;
		this.imageRes = imgRes;
		this.emptyHint = emptyHint;
	}

}
