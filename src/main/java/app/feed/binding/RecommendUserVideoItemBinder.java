/*
 * Creates recommended-user video cover holders, with binding supplied by SimpleVideoCoverAdapter.
 * Only the holder type differs from the other cover binders here: it uses the shared
 * all_related_video_item layout, and videoListener goes to each new
 * RecommendUserVideoItemViewHolder.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.RecommendUserVideoItemViewHolder;

public class RecommendUserVideoItemBinder extends SimpleVideoCoverAdapter<RecommendUserVideoItemViewHolder> {
    public RecommendUserVideoItemBinder(BaseViewModel videoListener) {
        super(videoListener);
    }

    @NonNull
    @Override
    public RecommendUserVideoItemViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(R.layout.all_related_video_item, parent);
        return new RecommendUserVideoItemViewHolder(view, videoListener);
    }
}
