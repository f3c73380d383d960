/*
 * Shows topics through the parent picker's list, using a layout that carries a search view. A
 * keyword submitted there is set on the view model's data source and then reported as a search
 * event. Back in the search view finishes the host activity.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import core.common.app.repository.SearchEventManager;
import core.common.app.listener.OnBackClickListener;
import core.common.app.listener.OnSearchListener;
import app.feed.loader.DataSource;

import com.pt.leo.R;
import com.pt.leo.search.SearchView;

public class TopicSearchFragment extends TopicPickerFragment {
    @BindView(R.id.search_view)
    public SearchView searchView;

    public static TopicSearchFragment newInstance2() {
        return new TopicSearchFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_topic;
    }

    @Override
    public DataSource getDataSource() {
        // Both this method and the search listener fetch the data source from pickerViewModel, so
        // the list and the keyword setter go through the same view model.
        return this.pickerViewModel.getDataSource();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search view is used right after super.onViewCreated, so it must already be bound by
        // then.
        this.searchView.setOnClickSearch(new OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is set on the data source before the search event is reported.
                TopicSearchFragment.this.pickerViewModel.getDataSource().setKeyword(keyword);
                SearchEventManager.getInstance().onSearch();
            }
        });
        this.searchView.setOnClickBack(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                TopicSearchFragment.this.getActivity().finish();
            }
        });
    }
}
