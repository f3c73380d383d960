package app.repository;

import app.api.SearchApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.SearchHotContentData;

import d.a.u0.b_2;

import java.util.Collections;

public class SearchHotContentRepository extends ListLoader<SearchHotContentData> {

    public static final String TAG = "SearchHotContentRepository";
    public SearchApi dataSource;

    public SearchHotContentRepository() {
        dataSource = new SearchApi();
    }

    @Override
    public void requestPage(b_2 comp, boolean refresh, String cursor, int pageSize) {
        comp.b(dataSource.getHotContent().a1(
                result -> {
                    if (ResultChecker.isSuccess(result)) {
                        onLoadFinished(result.code, "", Collections.singletonList(result.data), "");
                    } else {
                        Logger.log(TAG, "SearchHotContentRepository()" + result);
                        onLoadFinished(result.code, result.desc, Collections.emptyList(),"");
                    }
                }, throwable -> {
                    Logger.logError(TAG, "SearchHotContentRepository(): " + throwable);
                    onLoadFinished(404,"", Collections.emptyList(),"");
                }));
    }
}
