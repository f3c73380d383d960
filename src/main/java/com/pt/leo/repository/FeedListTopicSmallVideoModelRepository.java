package com.pt.leo.repository;

import com.pt.leo.api.model.FeedItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedListTopicSmallVideoModelRepository extends FeedListRepository {

    public FeedListTopicSmallVideoModelRepository(String url, Map<String, String> params) {
        super(url, params);
    }

    public FeedListTopicSmallVideoModelRepository(String httpMethod, String url,
        Map<String, String> params) {
        super(httpMethod, url, params);
    }

    @Override
    public void onLoadFinished(int code, String desc, List<FeedItem> datalist, String after) {
        if (datalist != null && datalist.size() > 0) {
            for (Iterator<FeedItem> iterator = datalist.iterator(); iterator.hasNext(); ) {
                FeedItem item = iterator.next();
                if (item == null || item.getType() != 0) {
                    iterator.remove();
                }
            }
        }
        super.onLoadFinished(code, desc, datalist, after);
    }
}
