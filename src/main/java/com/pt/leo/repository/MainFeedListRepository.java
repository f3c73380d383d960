package com.pt.leo.repository;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.pt.leo.ad.AdRepository;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.qa.StabilityReportManager;
import com.pt.leo.qa.pin.EmptyListEventPin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFeedListRepository extends FeedListRepository {

    private EmptyListEventPin mEmptyListEventPin;
    private String mTagId;

    public MainFeedListRepository(String url, Map<String, String> params) {
        super(url, params);
        mEmptyListEventPin = StabilityReportManager.getInstance()
            .findEventPinByClass(EmptyListEventPin.class);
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
                .handleEmptyHttpResponse(mUrl, mTagId, getDataList().size(), datalist.size(), after);
        }
    }
}
