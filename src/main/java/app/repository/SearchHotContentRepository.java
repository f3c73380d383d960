/*
 * Loads the search hot-content block as a one-item list for ListLoader. Each request fetches it
 * from SearchApi and reports the outcome through onLoadFinished.
 */
package app.repository;

import app.search.SearchApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.SearchHotContentData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class SearchHotContentRepository extends ListLoader<SearchHotContentData> {

    public static final String TAG = "SearchHotContentRepository";
    public SearchApi dataSource;

    public SearchHotContentRepository() {
        dataSource = new SearchApi();
    }

    @Override
    public void requestPage(CompositeDisposable comp, boolean refresh, String cursor, int pageSize) {
        comp.add(dataSource.getHotContent().subscribe(
                result -> {
                    if (ResultChecker.isSuccess(result)) {
                        // The whole result data becomes a single list entry. Every outcome passes
                        // an empty cursor rather than the one requested.
                        onLoadFinished(result.code, "", Collections.singletonList(result.data), "");
                    } else {
                        Logger.log(TAG, "SearchHotContentRepository()" + result);
                        onLoadFinished(result.code, result.desc, Collections.emptyList(),"");
                    }
                }, throwable -> {
                    Logger.logError(TAG, "SearchHotContentRepository(): " + throwable);
                    // A thrown error is logged and reported as code 404 with an empty list.
                    onLoadFinished(404,"", Collections.emptyList(),"");
                }));
    }
}
