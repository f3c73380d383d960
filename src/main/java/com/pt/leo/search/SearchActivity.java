package com.pt.leo.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.search.SearchViewModel;
import app.ui.base.BaseActivity;

import com.pt.leo.R;

/** The search page: the search bar over the results ({@link SearchFragment}: users and posts); an empty key searches nothing. */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The view model is scoped to the activity, so it outlives a rotation.
        SearchViewModel viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnClickSearch(viewModel::search);
        searchView.setOnClickBack(this::finish);
        // Only on a fresh start. After a recreate the restored results fragment is kept, and
        // loading it again would stack a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container_fragment, SearchFragment.newInstance(null)); // the search bar has its own "container"
        }
    }
}
