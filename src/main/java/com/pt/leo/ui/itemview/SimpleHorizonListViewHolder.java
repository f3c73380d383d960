package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.item.BottomEmptyModel;
import app.feed.item.IdMatchFeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.BaseViewModel;

import butterknife.ButterKnife;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * a list row that shows a horizontal list of videos (made into items by {@link #buildModels})
 */
public abstract class SimpleHorizonListViewHolder extends LifecycleViewHolder {

    /** the page the row is on (statistics, entrance of what it opens) */
    public final BaseViewModel entrance;
    public final RecyclerView mRecyclerView;
    public final MultiTypeAdapter adapter;

    public SimpleHorizonListViewHolder(@NonNull View itemView, BaseViewModel entrance) {
        super(itemView);
        this.entrance = entrance;
        ButterKnife.bind(this, itemView);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    public abstract MultiTypeAdapter createAdapter();

    /** the row's items: its videos between two spacers */
    public List<ListItem> buildModels(List<FeedItem> items) {
        List<ListItem> models = new ArrayList<>();
        if (!items.isEmpty()) {
            models.add(new BottomEmptyModel());
            for (FeedItem item : items) {
                if (item.status != 2) {
                    models.add(new IdMatchFeedItemViewModel(item));
                }
            }
            models.add(new BottomEmptyModel());
        }
        return models;
    }

    public void bindItems(List<FeedItem> items) {
        adapter.setItems(buildModels(items != null ? items : java.util.Collections.emptyList()));
    }

    /** the row was in view long enough to count as seen */
    public void onExposure() {
    }

    @Override
    public void trackItem() {
        super.trackItem();
        onExposure();
    }
}
