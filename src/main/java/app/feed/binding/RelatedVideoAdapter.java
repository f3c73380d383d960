/*
 * Supplies the holder for related-video cover items. SimpleVideoCoverAdapter handles binding,
 * while this class inflates related_video_item and passes the inherited videoListener to each
 * RelatedVideoItemViewHolder.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.RelatedVideoItemViewHolder;

public class RelatedVideoAdapter extends SimpleVideoCoverAdapter<RelatedVideoItemViewHolder> {

    public RelatedVideoAdapter(BaseViewModel listener) {
        super(listener);
    }

    @NonNull
    @Override
    public RelatedVideoItemViewHolder createViewHolder(ViewGroup parent) {
        View root = inflateView(R.layout.related_video_item, parent);
        return new RelatedVideoItemViewHolder(root, videoListener);
    }
}
