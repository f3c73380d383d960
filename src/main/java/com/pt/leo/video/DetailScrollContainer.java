package com.pt.leo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedCommentViewModel;

/**
 * The video detail's column: the player on top, the list (content and comments) under it. While
 * the list is scrolled away from its top, the page is not "at top" (the view model's enabled state,
 * which lets the player take gestures only then).
 */
public class DetailScrollContainer extends LinearLayout {
    private FeedCommentViewModel viewModel;

    public DetailScrollContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DetailScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setup(FeedCommentViewModel viewModel, RecyclerView list, ViewGroup contentView) {
        this.viewModel = viewModel;
        if (list == null) {
            return;
        }
        viewModel.setEnabled(true);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (DetailScrollContainer.this.viewModel != null) {
                    DetailScrollContainer.this.viewModel.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });
    }
}
