package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.sdk.AdRepository;
import com.pt.leo.repository.FeedListRepository;
import app.api.request.ParcelableTriple;
import app.stability.StabilityReportManager;
import app.monitor.tracker.DuplicateFeedEventPin;
import app.monitor.tracker.EmptyDataTracker;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagFeedLoader extends FeedListRepository {
    public String tagId;
    public EmptyDataTracker statService;

    @Nullable
    public final DuplicateFeedEventPin exposureReporter;

    public TagFeedLoader(String path, Map<String, String> params) {
        super(path, params);
        statService = StabilityReportManager.getInstance().getModule(EmptyDataTracker.class);
        exposureReporter = StabilityReportManager.getInstance().getModule(DuplicateFeedEventPin.class);
        tagId = params.get("tagId");
    }

    @Override
    public void onLoadFinished(int code, String msg, @NonNull List<FeedItem> items, String after) {
        List<FeedItem> filterList = new ArrayList<>();
        for (FeedItem feedItem : items) {
            feedItem.localStatInfo = new ParcelableTriple(type, after, tagId);
            filterList.add(feedItem);
            ADMetaData adMetaData = AdRepository.getInstance().shouldInsertAd(items.indexOf(feedItem));
            if (adMetaData != null){
                filterList.add(FeedItem.fromADMetaData(adMetaData));
            }
        }
        super.onLoadFinished(code, msg, filterList, after);

        if (exposureReporter != null) {
            exposureReporter.onFeedItems(type, tagId, after, items);
        }
        if (hasLoadedAllItems()) {
            statService.reportEmptyData(type, tagId, getItems().size(), items.size(), after);
        }
    }
}
