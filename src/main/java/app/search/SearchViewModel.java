package app.search;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.livedata.MutableLiveData2;
import app.search.result.UserSearchDataSource;
import app.search.result.UserSearchRepository;

/** The search page's state: the keyword searched for and the users found for it. */
public class SearchViewModel extends ViewModel {
    private final MutableLiveData2<String> keywordLiveData = new MutableLiveData2<>();
    private final UserSearchRepository repository = new UserSearchRepository();
    private final UserSearchDataSource dataSource = new UserSearchDataSource(repository);

    public MutableLiveData2<String> getKeywordLiveData() {
        return keywordLiveData;
    }

    public UserSearchDataSource getDataSource() {
        return dataSource;
    }

    /** Searches the keyword; an empty one searches nothing. */
    public void search(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keywordLiveData.setValue(keyword.trim());
        repository.setKeyword(keyword.trim());
    }
}
