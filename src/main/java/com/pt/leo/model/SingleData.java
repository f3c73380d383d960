/*
 * Response envelope that adds one payload item, typed as the api package's DataItem.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pt.leo.api.model.DataItem;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleData extends Base {

	public DataItem data;

}
