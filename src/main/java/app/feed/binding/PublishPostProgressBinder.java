/*
 * Binds PublishProgressModel rows to PublishPostProgressViewHolder, inflated from
 * item_publish_progress. Each bind passes the whole model to bindProgress. When a holder is
 * recycled, the superclass's recycling runs first and then the holder is released.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.PublishProgressModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.PublishPostProgressViewHolder;

import lib.recycler.binder.BaseItemBinder;
import lib.recycler.binder.BaseViewHolder;

public class PublishPostProgressBinder extends BaseItemBinder<PublishProgressModel, PublishPostProgressViewHolder> {

    public PublishPostProgressBinder(@NonNull Context context) {
        super(PublishProgressModel.class, context);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // onViewRecycled receives the base holder type, so the cast is guarded, and holders of any
        // other type are not released here.
        if (holder instanceof PublishPostProgressViewHolder) {
            ((PublishPostProgressViewHolder) holder).release();
        }
    }

    @Override
    public void bindViewHolder(@NonNull PublishProgressModel item, @NonNull PublishPostProgressViewHolder holder) {
        holder.bindProgress(item);
    }

    @NonNull
    @Override
    public PublishPostProgressViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.item_publish_progress, parent, false);
        return new PublishPostProgressViewHolder(view);
    }
}
