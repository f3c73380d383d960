/*
 * Creates recommended-topic video cover holders, with binding inherited from
 * SimpleVideoCoverAdapter. It inflates all_related_video_item, the layout the other cover binders
 * here also use, and passes the inherited videoListener to each RecommendTopicVideoItemViewHolder.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.RecommendTopicVideoItemViewHolder;

public class RecommendTopicVideoItemBinder extends SimpleVideoCoverAdapter <RecommendTopicVideoItemViewHolder> {
    public RecommendTopicVideoItemBinder(BaseViewModel listener) {
        super(listener);
    }

    @NonNull
    @Override
    public RecommendTopicVideoItemViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(R.layout.all_related_video_item, parent);
        return new RecommendTopicVideoItemViewHolder(view, videoListener);
    }
}
