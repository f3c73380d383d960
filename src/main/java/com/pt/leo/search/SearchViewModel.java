/*
 * Owns one search repository and one loader for articles and another pair for users, all built
 * once per view model. UserSearchFragment fetches this model from the activity scope, so its list
 * follows the same instance. refresh pushes one search key to both repositories, and getLoader
 * reports the article loader as the default.
 */
package com.pt.leo.search;

import com.pt.leo.search.article.ContentSearchLoader;
import com.pt.leo.search.article.ContentSearchRepository;
import com.pt.leo.search.user.UserSearchLoader;
import com.pt.leo.search.user.UserSearchRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.viewmodel.BasicViewModel;

public class SearchViewModel extends BasicViewModel {

    protected ContentSearchRepository mArticleSearchRepository;
    protected ContentSearchLoader mArticleSearchLoader;

    protected UserSearchRepository mUserSearchRepository;
    protected UserSearchLoader mUserSearchLoader;

    public SearchViewModel() {
        super(6);
        mArticleSearchRepository = new ContentSearchRepository();
        // Each loader wraps the repository built just before it, so notifying that repository
        // reaches the loader's data.
        mArticleSearchLoader = new ContentSearchLoader(mArticleSearchRepository);

        mUserSearchRepository = new UserSearchRepository();
        mUserSearchLoader = new UserSearchLoader(mUserSearchRepository);
    }

    public ContentSearchLoader getArticleSearchLoader() {
        return mArticleSearchLoader;
    }

    public UserSearchLoader getUserSearchLoader() {
        return mUserSearchLoader;
    }

    public void refresh(String searchKey) {
        // Both repositories receive the same key, so the user and article lists are reloaded for
        // one search term together.
        if (mArticleSearchRepository != null) {
            mArticleSearchRepository.notifyDataSetChanged(searchKey);
        }

        if (mUserSearchRepository != null) {
            mUserSearchRepository.notifyDataSetChanged(searchKey);
        }

    }

    @Override
    public ItemModelLoader getLoader() {
        return mArticleSearchLoader;
    }
}
