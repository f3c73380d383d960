/*
 * Keeps the feed URL and query params and lazily builds one paging loader over a
 * FeedListRepository, choosing FeedRecommendListLoader for the "/content/recommend" path and
 * FeedListLoader for any other. It also holds a deduplicated current-item position for views that
 * track scrolling. getLoader and getMainLoader fill the same cached fields, so whichever runs
 * first decides the repository flag. getRepository returns null until one of them has run.
 */
package com.pt.leo.ui.fragment;

import android.text.TextUtils;

import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.loader.FeedListLoader;
import com.pt.leo.ui.loader.FeedRecommendListLoader;
import com.pt.leo.viewmodel.BasicViewModel;
import com.xiaomi.exlivedata.MutableLiveData;

import java.util.Map;

public class FeedListViewModel extends BasicViewModel {
    protected FeedListLoader mFeedLoader;
    protected FeedListRepository mFeedListRepository;
    protected String mUrl;
    protected Map<String, String> mUrlParam;
    private MutableLiveData<Integer> mCurrentItemPositionLiveData = new MutableLiveData<Integer>();

    public FeedListViewModel(String url, Map<String, String> urlParam, int entranceType) {
        super(entranceType);
        mUrl = url;
        mUrlParam = urlParam;
    }

    public MutableLiveData<Integer> getCurrentItemPositionLiveData() {
        return mCurrentItemPositionLiveData;
    }

    public void setCurrentItemPositionLiveData(int position) {
        // Emits only on a real change. With 3 stored, a repeated 3 is dropped and a 4 is set. The
        // first call always sets, because the value starts null. Comparing the Integer with an int
        // unboxes it, so values are compared, not references.
        if (mCurrentItemPositionLiveData.getValue() == null || mCurrentItemPositionLiveData.getValue() != position) {
            mCurrentItemPositionLiveData.setValue(position);
        }

    }

    public FeedListRepository getRepository() {
        return mFeedListRepository;
    }

    @Override
    public FeedListLoader getLoader() {
        if (mFeedLoader == null) {
            mFeedListRepository = FeedListRepository.getInstance(mUrl, mUrlParam, false);
            if (TextUtils.equals(mUrl, "/content/recommend")) {
                mFeedLoader = new FeedRecommendListLoader(mFeedListRepository);
            }else {
                mFeedLoader = new FeedListLoader(mFeedListRepository);
            }

        }
        return mFeedLoader;
    }

    public FeedListLoader getMainLoader() {
        if (mFeedLoader == null) {
            mFeedListRepository = FeedListRepository.getInstance(mUrl, mUrlParam, true);
            if (TextUtils.equals(mUrl, "/content/recommend")) {
                mFeedLoader = new FeedRecommendListLoader(mFeedListRepository);
            }else {
                mFeedLoader = new FeedListLoader(mFeedListRepository);
            }
        }
        return mFeedLoader;
    }

}
