/*
 * Adds the required search view to the topic picker bindings. Construction runs the parent binding
 * first and then looks up the search view. unbind clears the search field before delegating to the
 * parent, and throws if it is called twice.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.search.SearchView;

import com.pt.leo.R;

public class TopicSearchFragment_ViewBinding extends TopicPickerFragment_ViewBinding {
    public TopicSearchFragment searchTarget;

    @UiThread
    public TopicSearchFragment_ViewBinding(TopicSearchFragment target, View view) {
        super(target, view);
        searchTarget = target;
        // findRequiredViewAsType fails the bind when the layout lacks search_view or holds a
        // different view type there.
        target.searchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'searchView'", SearchView.class);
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
