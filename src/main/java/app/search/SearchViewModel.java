/*
 * Holds the current search keyword and hands each new keyword to the user search repository and
 * the content search repository; the tabs read their results through the data source and the
 * loader. Every part is created together with the view model and lives as long as it does. The
 * content loader is stopped when the view model is cleared.
 */
package app.search;

import android.text.TextUtils;

import app.livedata.MutableLiveData2;
import app.quickreply.BaseViewModel;
import app.search.result.UserSearchDataSource;
import app.search.result.UserSearchRepository;

import com.pt.leo.search.article.ContentSearchLoader;
import com.pt.leo.search.article.ContentSearchRepository;

/** The search page's state: the keyword searched for, and the users and the posts found for it. */
public class SearchViewModel extends BaseViewModel {
    private final MutableLiveData2<String> keywordLiveData = new MutableLiveData2<>();
    private final UserSearchRepository repository = new UserSearchRepository();
    private final UserSearchDataSource dataSource = new UserSearchDataSource(repository);
    private final ContentSearchRepository articleSearchRepository = new ContentSearchRepository();
    private final ContentSearchLoader articleSearchLoader = new ContentSearchLoader(articleSearchRepository);

    public SearchViewModel() {
        super(6, 6);
    }

    public MutableLiveData2<String> getKeywordLiveData() {
        return keywordLiveData;
    }

    public UserSearchDataSource getDataSource() {
        return dataSource;
    }

    /** the posts found (the content tab's list) */
    public ContentSearchLoader getArticleSearchLoader() {
        return articleSearchLoader;
    }

    @Override
    public ContentSearchLoader createDataSource() {
        // Returns the same loader that getArticleSearchLoader returns, so the base class and the
        // content tab share one instance.
        return articleSearchLoader;
    }

    /** Searches the keyword; an empty one searches nothing. */
    public void search(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // The trimmed keyword goes to the live value first and then to both repositories; " cat "
        // is stored as "cat" in all three places.
        keywordLiveData.setValue(keyword.trim());
        repository.setKeyword(keyword.trim());
        articleSearchRepository.notifyDataSetChanged(keyword.trim());
    }

    @Override
    protected void onCleared() {
        // The loader is stopped before the base class clears its own state.
        articleSearchLoader.stop();
        super.onCleared();
    }
}
