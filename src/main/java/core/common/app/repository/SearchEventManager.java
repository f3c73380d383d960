package core.common.app.repository;

import app.analytics.Analytics;

import com.pt.leo.App;

/** Reports the searches made on the search pages. */
public class SearchEventManager {
    private static final SearchEventManager INSTANCE = new SearchEventManager();

    public static SearchEventManager getInstance() {
        return INSTANCE;
    }

    /** a keyword was searched */
    public void onSearch() {
        Analytics.logEvent(App.getContext(), "search_click");
    }
}
