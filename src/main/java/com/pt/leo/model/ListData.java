/*
 * Response wrapper extending Base whose data holds a list of DataItem entries and an "after"
 * string. Unknown JSON fields are ignored.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pt.leo.api.model.DataItem;

import java.util.List;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListData extends Base {


	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {


		public List<DataItem> items;
		public String          after;

	}

	public Data data;
}
