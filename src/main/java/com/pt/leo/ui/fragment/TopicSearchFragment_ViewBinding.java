package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import b.c.Utils;

import com.pt.leo.search.SearchView;

public class TopicSearchFragment_ViewBinding extends TopicPickerFragment_ViewBinding {
    public TopicSearchFragment searchTarget;

    @UiThread
    public TopicSearchFragment_ViewBinding(TopicSearchFragment target, View view) {
        super(target, view);
        searchTarget = target;
        target.searchView = Utils.f(view, 2131362496, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        TopicSearchFragment target = searchTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            searchTarget = null;
            target.searchView = null;
            super.unbind();
        }
    }
}
