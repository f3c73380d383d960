package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.ui.itemview.RecommendUserVideoItemViewHolder;

public class RecommendUserVideoItemBinder extends SimpleVideoCoverAdapter<RecommendUserVideoItemViewHolder> {
    public RecommendUserVideoItemBinder(BaseViewModel videoListener) {
        super(videoListener);
    }

    @NonNull
    @Override
    public RecommendUserVideoItemViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(2131558455, parent);
        return new RecommendUserVideoItemViewHolder(view, videoListener);
    }
}
