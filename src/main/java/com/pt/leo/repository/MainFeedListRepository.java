package com.pt.leo.repository;

import com.quarivik.adkit.basics.data.ADMetaData;
import app.ad.sdk.AdRepository;
import app.monitor.tracker.EmptyDataTracker;
import app.stability.StabilityReportManager;

import com.pt.leo.api.model.FeedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFeedListRepository extends FeedListRepository {

    private EmptyDataTracker mEmptyListEventPin;
    private String mTagId;

    public MainFeedListRepository(String url, Map<String, String> params) {
        super(url, params);
        mEmptyListEventPin = StabilityReportManager.getInstance()
            .getModule(EmptyDataTracker.class);
        mTagId = params.get("tagId");
    }

    @Override
    public void onLoadFinished(int code, String desc, List<FeedItem> datalist, String after) {
        List<FeedItem> listConfigAd = new ArrayList<>();
        for (FeedItem item : datalist) {
            listConfigAd.add(item);
            int index = datalist.indexOf(item);
            ADMetaData metaData = AdRepository.getInstance()
                .shouldInsertAd(index);
            if (metaData != null) {
                listConfigAd.add(FeedItem.fromADMetaData(metaData));
            }
        }
        super.onLoadFinished(code, desc, listConfigAd, after);
        if (hasLoadedAllItems()) {
            mEmptyListEventPin
                .reportEmptyData(mUrl, mTagId, getDataList().size(), datalist.size(), after);
        }
    }
}
