package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.ui.itemview.RelatedVideoItemViewHolder;

public class RelatedVideoAdapter extends SimpleVideoCoverAdapter<RelatedVideoItemViewHolder> {

    public RelatedVideoAdapter(BaseViewModel listener) {
        super(listener);
    }

    @NonNull
    @Override
    public RelatedVideoItemViewHolder createViewHolder(ViewGroup parent) {
        View root = inflateView(2131558733, parent);
        return new RelatedVideoItemViewHolder(root, videoListener);
    }
}
