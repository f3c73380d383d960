/*
 * Fetches topic groups and shows them as tabs inside a bound linear container. onCreate takes the
 * holder from the activity, onViewCreated builds the tab adapter over the container and starts the
 * first load, and the result is applied on the main thread. A failed or non-successful response
 * sets hasError, and the next time the page becomes visible the load runs again. Every
 * subscription goes into one composite disposable, which is disposed in onDestroy.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import app.ui.base.BaseFragment;
import app.feed.binding.TopicGroupTabs;
import app.feed.TopicGroupHolder;
import app.util.ResultChecker;

import com.pt.leo.R;
import com.pt.leo.api.model.DataList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TopicGroupTabFragment extends BaseFragment {

    @BindView(R.id.topic_group_tab_container)
    public LinearLayout mItemContainer;

    public static final String TAG = "TopicGroupTabFragment";
    /**
     * Obtained from the activity's ViewModel store, so fragments of the same activity get the same
     * instance.
     */
    public TopicGroupHolder topicGroupViewModel;
    public TopicGroupTabs groupAdapter;

    /**
     * Disposed once in onDestroy; with RxJava, any subscription added after that is disposed at
     * once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    // Set when the last request failed, so the groups are reloaded when the page becomes visible
    public boolean hasError;

    private void loadTopicGroups() {
        Disposable disposable = topicGroupViewModel.getRepository().fetchTopicGroups()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result)) {
                        // result.data is cast to DataList without a check, and its items are
                        // passed on as a raw list.
                        List topics = ((DataList) result.data).items;
                        groupAdapter.setTabs(topics, topicGroupViewModel);
                        hasError = false;
                    }
                    else {
                        hasError = true;
                        Log.e(TAG, "request topic group error , response code is " + result.code);
                    }
                }, throwable -> {
                    hasError = true;
                    Log.e(TAG, "request topic group error");
                });
        disposables.add(disposable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_topic_group_tabs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is called here, so the fragment must already be attached.
        topicGroupViewModel = ViewModelProviders.of(getActivity()).get(TopicGroupHolder.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadTopicGroups runs, because the success callback calls
        // groupAdapter.
        groupAdapter = new TopicGroupTabs(mItemContainer);
        loadTopicGroups();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A retry happens only after a failure; a successful load is not refreshed when the page
        // becomes visible again.
        if (hasError) {
            loadTopicGroups();
        }
    }
}
