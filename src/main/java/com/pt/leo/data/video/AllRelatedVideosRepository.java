/*
 * Loads the video series of one tab page by page, through the ListLoader base, which supplies
 * getItems and onLoadFinished. Each tab id maps to one shared repository, so screens showing the
 * same tab share its list, sort mode and saved scroll row. requestPage posts the tab id, sort and
 * after cursor, and hands the items and the next cursor back on the main thread. indexOf and
 * findBySeriesId search only what has already been loaded.
 */
package com.pt.leo.data.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.ApiRequest;
import app.livedata.MutableLiveData2;
import app.repository.ListLoader;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.ui.data.RelatedVideos;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The video series ("related videos") of one series tab, page by page; one repository a tab. */
public class AllRelatedVideosRepository extends ListLoader<RelatedVideos> {
    public static final String ALL_TAB_ID = "0";
    public static final String PATH = "/content/allRelateVideos";
    /**
     * Guarded by synchronized forTab; repositories stay in the map for the life of the process.
     */
    private static final Map<String, AllRelatedVideosRepository> sRepositories = new HashMap<>();

    public final String tabId;
    /** the first visible row of the tab's list when it was left, for coming back to it */
    private final MutableLiveData2<Integer> scrollPosition = new MutableLiveData2<>(-1);
    public static final String SORT_HOT = "hot";
    public String sortMode = SORT_HOT;

    private AllRelatedVideosRepository(String tabId) {
        this.tabId = tabId;
    }

    public static synchronized AllRelatedVideosRepository forTab(String tabId) {
        // A null or empty tab id maps to the all-series tab "0", so both share one repository.
        String key = TextUtils.isEmpty(tabId) ? ALL_TAB_ID : tabId;
        AllRelatedVideosRepository repository = sRepositories.get(key);
        if (repository == null) {
            repository = new AllRelatedVideosRepository(key);
            sRepositories.put(key, repository);
        }
        return repository;
    }

    /**
     * These aliases all go through forTab and return the same shared instance.
     */
    public static AllRelatedVideosRepository create(String tabId) {
        return forTab(tabId);
    }

    /** same as {@link #forTab} (the callers' other names) */
    public static AllRelatedVideosRepository get(String tabId) {
        return forTab(tabId);
    }

    public static AllRelatedVideosRepository getInstance(String tabId) {
        return forTab(tabId);
    }

    public static AllRelatedVideosRepository forKey(String tabId) {
        return forTab(tabId);
    }

    public MutableLiveData2<Integer> scrollPosition() {
        return scrollPosition;
    }

    public MutableLiveData2<Integer> getScrollPosition() {
        return scrollPosition;
    }

    /** null: no row to come back to */
    public void setScrollPosition(Integer position) {
        // Null is stored as -1.
        scrollPosition.setValue(position == null ? -1 : position);
    }

    /** the series the user is watching now: the tab's list comes back to its row */
    public void setCurrentRelatedVideos(RelatedVideos current) {
        // Only moves the saved row when the series is already in the loaded list. The list index
        // is converted to a row by TagDataSource.rowOf.
        int index = current != null ? indexOf(current.seriesId) : -1;
        if (index >= 0) {
            setScrollPosition(app.feed.loader.TagDataSource.rowOf(index));
        }
    }

    /** "hot" or "newest"; null: the default, "hot" */
    public void setSortMode(String mode) {
        // Read each time a page is requested, so a change applies from the next page asked for.
        sortMode = TextUtils.isEmpty(mode) ? SORT_HOT : mode;
    }

    /** the place of the series in the loaded list, or -1 */
    public int indexOf(String seriesId) {
        // Linear scan that skips null entries and returns the first match.
        List<RelatedVideos> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && TextUtils.equals(items.get(i).seriesId, seriesId)) {
                return i;
            }
        }
        return -1;
    }

    /** the loaded series with this id, or null */
    public RelatedVideos findBySeriesId(String seriesId) {
        for (RelatedVideos videos : getItems()) {
            if (videos != null && TextUtils.equals(videos.seriesId, seriesId)) {
                return videos;
            }
        }
        return null;
    }

    @Override
    public void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
        // The cursor is sent as given, and pageCount is not sent.
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tabId);
        params.put("sort", sortMode);
        params.put("after", after);
        // Runs the request on the IO scheduler and delivers the result on the main thread.
        disposables.add(new ApiRequest().request(ApiRequest.METHOD_POST, PATH, params, RelatedVideos.createResponseBodyMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result) && result.data != null) {
                        // On success the server's next cursor is passed on for the following page.
                        onLoadFinished(result.code, result.desc, result.data.items, result.data.after);
                    } else {
                        // On failure or missing data an empty list is passed with the same cursor,
                        // so a retry asks for the same page again.
                        onLoadFinished(result.code, result.desc, Collections.emptyList(), after);
                    }
                }, e -> {
                    Logger.error(e, "AllRelatedVideosRepository load error " + tabId);
                    // Network and parse errors are reported as code 404 with an empty message.
                    onLoadFinished(404, "", Collections.emptyList(), after);
                }));
    }
}
