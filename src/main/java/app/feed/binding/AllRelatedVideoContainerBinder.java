/*
 * Binds AllRelatedVideoContainerModel rows to AllRelatedVideoContainerViewHolder. createViewHolder
 * inflates all_related_video_container and gives the holder the presenter and tag. bindViewHolder
 * passes only the model's data field to the holder.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.AllRelatedVideoContainerModel;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.AllRelatedVideoContainerViewHolder;

import lib.recycler.binder.BaseItemBinder;

public class AllRelatedVideoContainerBinder extends BaseItemBinder<AllRelatedVideoContainerModel, AllRelatedVideoContainerViewHolder> {
    /**
     * Both fields are read only in createViewHolder, so changing them later affects only holders
     * created after the change.
     */
    public BaseViewModel presenter;
    public String tag;
    public AllRelatedVideoContainerBinder(BaseViewModel presenter, String tag) {
        super(AllRelatedVideoContainerModel.class);
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override
    public void bindViewHolder(@NonNull AllRelatedVideoContainerModel item, @NonNull AllRelatedVideoContainerViewHolder holder) {
        holder.bindContainer(item.data);
    }

    @NonNull
    @Override
    public AllRelatedVideoContainerViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(R.layout.all_related_video_container, parent);
        return new AllRelatedVideoContainerViewHolder(view, presenter, tag);
    }
}
