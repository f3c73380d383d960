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

import d.a.u0.b_2;
import d.a.u0.c_2;

import java.util.List;

public class TopicGroupTabFragment extends BaseFragment {

    @BindView(R.id.topic_group_tab_container)
    public LinearLayout mItemContainer;

    public static final String TAG = "TopicGroupTabFragment";
    public TopicGroupHolder topicGroupViewModel;
    public TopicGroupTabs groupAdapter;

    public b_2 disposables = new b_2();

    // Set when the last request failed, so the groups are reloaded when the page becomes visible
    public boolean hasError;

    private void loadTopicGroups() {
        c_2 disposable = topicGroupViewModel.getRepository().fetchTopicGroups()
                .c1(d.a.e1.b_2.a())
                .H0(d.a.s0.d.a_2.c())
                .a1(result -> {
                    if (ResultChecker.isSuccess(result)) {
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
        disposables.b(disposable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_topic_group_tabs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicGroupViewModel = ViewModelProviders.of(getActivity()).get(TopicGroupHolder.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.f();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupAdapter = new TopicGroupTabs(mItemContainer);
        loadTopicGroups();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (hasError) {
            loadTopicGroups();
        }
    }
}
