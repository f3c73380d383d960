package app.repository;

import androidx.annotation.NonNull;

import app.client.core.api.SeriesApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.FeedItem;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用{@link CompositeDisposable}来处理请求，
 */
public class SeriesFeedLoader extends ListLoader<FeedItem> {

    public FeedItem feedItem;
    public String seriesId;
    public SeriesApi api;
    public static Map<String, SeriesFeedLoader> seriesLoaders = new HashMap<>();// 按 seriesId 缓存 loader

    public String title;

    public SeriesFeedLoader(@NonNull FeedItem item) {
        feedItem = item;
        api = new SeriesApi();
    }

    public SeriesFeedLoader(String id) {
        seriesId = id;
        api = new SeriesApi();
    }

    public static SeriesFeedLoader getOrCreate(String id) {
        if (seriesLoaders.get(id) == null) {
            synchronized (SeriesFeedLoader.class) {
                if (seriesLoaders.get(id) == null) {
                    SeriesFeedLoader loader = new SeriesFeedLoader(id);
                    seriesLoaders.put(id, loader);
                    loader.load(true);
                }
            }
        }
        return seriesLoaders.get(id);
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getTitle() {
        return title;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    public void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
        disposables.add((feedItem != null
                ? api.getSeriesByFeed(feedItem.id, after, feedItem.entranceType)
                : api.getSeriesById(seriesId, after)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(baseResult -> {
                            if (ResultChecker.isSuccess(baseResult)) {
                                seriesId = baseResult.data.seriesId;
                                title = baseResult.data.title;
                                onLoadFinished(baseResult.code, "", baseResult.data.items, baseResult.data.after);
                            } else {
                                onLoadFinished(baseResult.code, baseResult.desc, Collections.emptyList(), after);
                            }
                        }
                        , e -> {
                            Logger.error(e, " onStartLoadMore error " + (feedItem != null ? feedItem.id : "null mFeedItem"));
                            onLoadFinished(404, "", Collections.emptyList(), after);
                        }));
    }

}
